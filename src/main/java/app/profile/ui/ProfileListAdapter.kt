/*
 * Shows a list of profile cards in a RecyclerView. The list merges up to two profiles stored on
 * the card with profile requests taken from a requirements response. updateProfiles builds the
 * whole list in one pass: card profiles come first, filtered by date and marked approved or
 * expired, followed by each request whose status code parses. It then replaces the stored list and
 * redraws every row. onCreateViewHolder inflates one card layout per row, and onBindViewHolder
 * passes the profile at that position to the holder, whose bind picks the detail text, icon and
 * spoken name from the status.
 */
package app.profile.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.profile.DateUtils
import co.evmetec.sdk.R
import app.ui.binding.ProfileCardBinding
import co.evmetec.profilelibrary.MyMivaraProfileD
import co.evmetec.profilelibrary.network.EvmeTecCardDesc
import java.util.Calendar
import profile.RequirementsResponse

class ProfileListAdapter : RecyclerView.Adapter<ProfileListAdapter.ProfileViewHolder>() {
    /**
     * Each branch of bind sets the detail visibility, icon and content description again, so a
     * reused row does not keep the previous profile's look.
     */
    class ProfileViewHolder(
        private val binding: ProfileCardBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        private var profile: MyMivaraProfileD? = null

        fun bind(myMivaraProfiles: MyMivaraProfileD) {
            val context = binding.root.context
            profile = myMivaraProfiles

            binding.profileName.text = myMivaraProfiles.name
            // Hidden first; each status branch below then sets visibility again.
            binding.detailsTitle.visibility = View.GONE

            when (myMivaraProfiles.status) {
                MyMivaraProfileD.Status.APPROVED -> {
                    if (myMivaraProfiles.localFormattedDateOnly != null) {
                        binding.detailsTitle.text =
                            context.resources.getString(
                                R.string.profile_approved_exp_date_android,
                                myMivaraProfiles.localFormattedDateOnly
                            )
                    }

                    // An approved profile with no date shows no detail line. With a date, the line
                    // shows the formatted approval text built above.
                    binding.detailsTitle.visibility =
                        if (myMivaraProfiles.localFormattedDateOnly == null) View.GONE else View.VISIBLE
                    binding.profileIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.profile_lib_ic_request_approved,
                            null
                        )
                    )
                    // Joins the name and status description for screen readers, e.g. name
                    // "Student" with description "Approved" reads "Student - Approved".
                    binding.profileName.contentDescription =
                        "${myMivaraProfiles.name} - ${myMivaraProfiles.statusDescription}"
                }

                // Rejected and expired profiles share the denied icon and the rejected string, and
                // no date is shown.
                MyMivaraProfileD.Status.REJECTED, MyMivaraProfileD.Status.Expired -> {
                    binding.detailsTitle.visibility = View.VISIBLE
                    binding.detailsTitle.text =
                        context.resources.getString(R.string.ravpass_profile_rejected)
                    binding.profileIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.profile_lib_ic_request_denied,
                            null
                        )
                    )
                    binding.profileName.contentDescription =
                        "${myMivaraProfiles.name} - ${myMivaraProfiles.statusDescription}"
                }

                else -> {
                    binding.detailsTitle.visibility = View.VISIBLE
                    binding.detailsTitle.text = myMivaraProfiles.statusDescription
                    binding.profileIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            R.drawable.profile_lib_ic_request_pending,
                            null
                        )
                    )
                    binding.profileName.contentDescription = null
                }
            }
        }
    }

    private var profiles: List<MyMivaraProfileD>? = null

    /**
     * Zero rows until updateProfiles has set a list.
     */
    override fun getItemCount(): Int = profiles?.size ?: 0

    override fun onBindViewHolder(holder: ProfileViewHolder, position: Int) {
        val profile = profiles?.get(position) ?: return
        holder.bind(profile)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = ProfileCardBinding.inflate(layoutInflater, parent, false)
        return ProfileViewHolder(binding)
    }

    fun updateProfiles(
        context: Context,
        environment: EvmeTecCardDesc.Environment,
        requestProfiles: RequirementsResponse.RequirementsData?,
    ) {

        // Order is fixed: profile1, then profile2, then requests in response order.
        val cardProfiles = mutableListOf<MyMivaraProfileD>()
        // A card profile is kept only if its date parses and falls after the 1997 cutoff. If its
        // code has no name string, return@let skips only this add and the method continues.
        environment.profile1?.takeIf(::isDateAfter1997)?.let {
            cardProfiles.add(toCardProfile(context, it) ?: return@let)
        }

        environment.profile2?.takeIf(::isDateAfter1997)?.let {
            cardProfiles.add(toCardProfile(context, it) ?: return@let)
        }

        // mapNotNull drops any request that lacks a name, a known status code or a status
        // description.
        requestProfiles?.requirements?.let { list ->
            cardProfiles.addAll(list.mapNotNull(::toRequestProfile))
        }

        profiles = cardProfiles
        // The whole list is replaced, so every row is redrawn rather than single items.
        notifyDataSetChanged()
    }

    private fun isDateAfter1997(profile: EvmeTecCardDesc.Profile): Boolean {
        val date = DateUtils.parseDate(profile.dateOnly) ?: return false

        val cal = Calendar.getInstance()
        // Month 0 is January, so the cutoff is midnight at the start of 1 January 1997 in the
        // default time zone. A date must be strictly later than this to pass.
        cal.set(1997, 0, 1, 0, 0, 0)

        return date.time > cal.time.time
    }

    /**
     * A date of now or later counts as not expired. An unparsable date returns false, so that card
     * profile becomes Expired.
     */
    private fun isNotExpired(profile: EvmeTecCardDesc.Profile): Boolean {
        val date = DateUtils.parseDate(profile.dateOnly) ?: return false

        val now = Calendar.getInstance().time
        return date.time >= now.time
    }

    private fun toRequestProfile(request: RequirementsResponse.Requirement): MyMivaraProfileD? {
        val name = request.name ?: return null
        val status = parseStatus(request.status?.code) ?: return null
        // The status description is required and becomes statusDescription. The request date is
        // reformatted only when present.
        val requestId = request.status?.description ?: return null
        return MyMivaraProfileD(
            name = name,
            status = status,
            statusDescription = requestId,
            localFormattedDateOnly = request.date?.let(DateUtils::reformatDate)
        )
    }

    private fun toCardProfile(
        context: Context,
        profile: EvmeTecCardDesc.Profile,
    ): MyMivaraProfileD? {
        // If no display string exists for the profile code, the profile is dropped and no entry is
        // added.
        val name = StringResolver.getProfileString(context, profile.code) ?: return null
        return MyMivaraProfileD(
            name = name,
            status = if (isNotExpired(profile))
                MyMivaraProfileD.Status.APPROVED
            else
                MyMivaraProfileD.Status.Expired,
            statusDescription = "",
            localFormattedDateOnly = DateUtils.reformatDate(profile.dateOnly)
        )
    }

    /**
     * Matches exact lowercase codes only, e.g. "Approved" or null gives null, and toRequestProfile
     * then drops that request.
     */
    private fun parseStatus(status: String?): MyMivaraProfileD.Status? = when (status) {
        "pending" -> MyMivaraProfileD.Status.PENDING
        "approved" -> MyMivaraProfileD.Status.APPROVED
        "rejected" -> MyMivaraProfileD.Status.REJECTED
        "expired" -> MyMivaraProfileD.Status.Expired
        else -> null
    }
}
