/*
 * Shows a screen where the user picks a discount profile for a card, then sends them to the right
 * next step for that profile. On view creation it loads profiles through the shared repository
 * from ProfileSdk and fills two adapters. It then enables the select button, or chooses a pending
 * profile itself. The select button opens a full-screen popup list, and confirming it passes the
 * popup adapter's selection to onProfileChosen. That method either opens a second popup of group
 * requirements or records the choice in the repository and navigates by profile category.
 * chosenProfile carries the choice into the requirements popup, and popupContainer is shown while
 * either popup is open and hidden when it is dismissed.
 */
package co.evmetec.profilelibrary.ui.main

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import binding.GroupRequirementsWindowBinding
import app.ui.binding.ProfileTypeBinding
import app.ui.binding.SelectProfileWindowBinding
import co.evmetec.profilelibrary.network.ProfilesResponse
import app.profile.AppLog
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileSdk
import app.profile.StringIds
import kotlinx.coroutines.launch
import app.profile.ui.AccessibilityHelper
import app.profile.ui.ProfileAdapter
import app.profile.ui.ProfileListAdapter
import app.profile.ui.RadioProfileAdapter
import app.profile.ui.ScreenTracker

/**
 * Fragment that allows the user to check if they are eligible for a discount.
 * It displays a list of profiles and handles the selection logic.
 */
internal class DiscountEligibilityFragment : Fragment(LayoutIds.profile_lib_fragment_discount_eligibility) {

    /**
     * Set in onViewCreated; every access goes through safe calls, so a call made before then does
     * nothing.
     */
    private var binding: ProfileTypeBinding? = null
    private val logTag = "DiscountEligibility"
    /**
     * Backs the picker popup's list; its selectedProfile is what confirming the popup reads.
     */
    private var profilesData: ProfileAdapter? = null
    /**
     * Backs the on-screen profilesRecycler and is filled with the card type and stored values
     * after a successful load.
     */
    private var adapter: ProfileListAdapter? = null
    /**
     * Only the picker popup is kept here, so onDestroyView can close it; the group requirements
     * popup is not stored.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Set by onProfileChosen; the requirements popup and its continue handler prefer it over the
     * picker's current selection.
     */
    private var chosenProfile: ProfilesResponse.Profile? = null

    // === PRIVATE HELPERS ===

    private val discountController: PLDataRepository?
        get() = ProfileSdk.repo

    /**
     * Used only for category-19 profiles, after selectProfile has already recorded the choice.
     */
    private fun navigateToProfileList() {
        findNavController().navigate(DiscountEligibilityFragmentDirections.toProfileSubmitRequestStudent())
    }

    /**
     * Default destination once a profile, and a group when needed, is recorded; also used when the
     * refund check finds nothing to refund.
     */
    private fun navigateToNextStep() {
        findNavController().navigate(DiscountEligibilityFragmentDirections.actionToProfileSubmitRequest())
    }

    /**
     * Reached only when the refund check reports eligibility with an amount above zero.
     */
    private fun navigateToAddProfile() {
        findNavController().navigate(DiscountEligibilityFragmentDirections.toZahavKavRefund())
    }

    // === CLICK HANDLERS ===

    @Suppress("UNUSED_PARAMETER")
    private fun onSelectProfileClicked(view: View) {
        showProfilePicker()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onWhosEntitledClicked(view: View) {
        openWhosEntitledWebsite()
    }

    /**
     * Opens the in-app web view on a fixed page, using the button's own label as the page title.
     */
    private fun openWhosEntitledWebsite() {
         val navController = findNavController()
         val title = getString(StringIds.whos_entitled_for_discount_button)
         val url = "https://static.example/mot/profiles.html"
         
         navController.navigate(DiscountEligibilityFragmentDirections.toWebViewFragment(url, title))
    }

    /**
     * Records the profile and routes by category: category 19, categories 45 or 6 with a refund
     * check, or the submit step for all others.
     */
    private fun onProfileChosen(profile: ProfilesResponse.Profile) {
        chosenProfile = profile
        // Check if there are groups requirements
        val hasGroupsRequirements = profile.groupsRequirements != null && !profile.groupsRequirements!!.isEmpty()

        // A non-empty groupsRequirements list defers selectProfile until a group is picked; an
        // empty list is handled like null.
        if (hasGroupsRequirements) {
            // Show group requirements selection
            showGroupRequirements()
            return
        }

        // The choice is recorded before any navigation, including before the asynchronous refund
        // check starts.
        val controller = discountController
        controller?.selectProfile(profile)

        // Navigate directly based on profile type
        if (profile.isCategory19) {
            navigateToProfileList()
            return
        }

        // These profile types first check for a stored value refund
        if (profile.isCategory45 || profile.isCategory6()) {
            // Runs in lifecycleScope, so the check is cancelled if the fragment is destroyed
            // before it returns.
            lifecycleScope.launch {
                val refundResponse = discountController?.fetchInaccessibleStoredValueRefund()
                // Only a successful response is inspected; a failed or null response that is not
                // an auth error falls to the alert below.
                if (refundResponse != null && refundResponse.isSuccess) {
                    val eligibleToRefund = discountController?.profileData?.pendingAction?.eligibleToRefund == true
                    // A missing pendingAction counts as not eligible with amount 0; for example,
                    // eligible with amount 0 still goes to navigateToNextStep.
                    val refundAmount = discountController?.profileData?.pendingAction?.refundAmount ?: 0

                    if (eligibleToRefund && refundAmount > 0) {
                        // Eligible for a refund - show the refund flow
                        navigateToAddProfile()
                    } else {
                        // No refund available - go to next step (submit request)
                        navigateToNextStep()
                    }
                } else if (refundResponse?.isAuthError != true) {
                    // Show the error to the user (an auth error has shown its own dialog)
                    Alerts.showMessageAlert(
                        requireActivity(),
                        refundResponse?.title,
                        refundResponse?.message,
                        null,
                        null,
                        false
                    )
                }
            }
        } else {
            // Other profile types - go to next step (submit request)
            navigateToNextStep()
        }
    }

    /**
     * Confirming with nothing selected just closes the popup.
     */
    private fun onProfileSelectionConfirmed(window: PopupWindow) {
        window.dismiss()
        val selectedProfile = profilesData?.selectedProfile
        if (selectedProfile != null) {
            onProfileChosen(selectedProfile)
        }
    }

    /**
     * The popup is shown only while the fragment is at least RESUMED; otherwise the click is
     * ignored.
     */
    private fun showProfilePicker() {
        // Must check lifecycle before showing popup from background thread or late callback
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
             return
        }

        val inflater = requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupBinding = SelectProfileWindowBinding.inflate(inflater, null, false)

        // Full-screen in both directions, so the popup covers the whole screen.
        val window = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        popupWindow = window
        window.isFocusable = true
        window.elevation = 5f

        popupBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // Reuses the same profilesData instance, so a selection made earlier is still there when
        // the popup is reopened.
        popupBinding.recyclerView.adapter = profilesData

        AccessibilityHelper.setButtonRole(popupBinding.cancelButton)
        popupBinding.cancelButton.setOnClickListener { dismissPopup(window, it) }
        
        AccessibilityHelper.setButtonRole(popupBinding.continueButton)
        popupBinding.continueButton.setOnClickListener { onProfileConfirmClick(window, it) }

        // Runs on every dismissal (cancel, continue or back), so the overlay is hidden whichever
        // way the popup closes.
        window.setOnDismissListener { hidePopupOverlay() }

        binding?.popupContainer?.visibility = View.VISIBLE

        window.showAtLocation(binding?.popupContainer, Gravity.CENTER, 0, 0)
    }
    
    @Suppress("UNUSED_PARAMETER")
    private fun dismissPopup(window: PopupWindow, view: View) {
        window.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onProfileConfirmClick(window: PopupWindow, view: View) {
        onProfileSelectionConfirmed(window)
    }

    private fun hidePopupOverlay() {
        binding?.popupContainer?.visibility = View.GONE
    }

    private fun showGroupRequirements() {
        // Nothing is shown if the activity is already finishing.
        if (requireActivity().isFinishing) return

        val inflater = activity?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupBinding = GroupRequirementsWindowBinding.inflate(inflater, null, false)

        // Wrap-content height plus outside-touchable lets a tap outside the popup dismiss it.
        val window = PopupWindow(
            popupBinding.root,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        window.isOutsideTouchable = true
        window.isFocusable = true

        popupBinding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val radioAdapter = RadioProfileAdapter()
        popupBinding.recyclerView.adapter = radioAdapter

        // chosenProfile is normally set by onProfileChosen just before this call; the picker's
        // selection is only a fallback.
        val selectedProfile = chosenProfile ?: profilesData?.selectedProfile
        // If the profile has no groups, no popup opens and the overlay stays hidden.
        if (selectedProfile?.groupsRequirements != null) {
            val list = selectedProfile.groupsRequirements!!
            val groupsNames = arrayOfNulls<String>(list.size)
            for (i in list.indices) {
                groupsNames[i] = list[i].title
            }
            // The radio list shows the requirement groups; its selectedProfile becomes the group
            // passed to selectProfile.
            radioAdapter.setProfiles(list)

            popupBinding.cancelButton.setOnClickListener { dismissRequirementsPopup(window, it) }
            
            AccessibilityHelper.setButtonRole(popupBinding.groupRequirementsContinue)
            popupBinding.groupRequirementsContinue.setOnClickListener { onRequirementsContinue(window, radioAdapter, it) }

            window.setOnDismissListener { hideRequirementsOverlay() }

            binding?.popupContainer?.visibility = View.VISIBLE
            window.showAtLocation(binding?.popupContainer, Gravity.CENTER, 0, 0)
        }
    }

    @Suppress("UNUSED_PARAMETER")
    private fun dismissRequirementsPopup(window: PopupWindow, view: View) {
        window.dismiss()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun onRequirementsContinue(
        window: PopupWindow, 
        radioAdapter: RadioProfileAdapter, 
        view: View
    ) {
        // Dismissed first; with no group picked or no profile known, nothing is recorded and the
        // user stays on this screen.
        window.dismiss()
        
        val group = radioAdapter.selectedProfile
        if (group != null) {
             val selectedProfile = chosenProfile ?: profilesData?.selectedProfile

             if (selectedProfile != null) {
                 val controller = discountController
                 // The two-argument selectProfile records profile and group, and this path always
                 // goes to the submit step without the category routing.
                 controller?.selectProfile(selectedProfile, group)
                 navigateToNextStep()
             }
        }
    }

    private fun hideRequirementsOverlay() {
        binding?.popupContainer?.visibility = View.GONE
    }

    /**
     * Closes the picker popup so it does not outlive the fragment's view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        popupWindow?.dismiss()
        popupWindow = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenTracker.trackScreen(this, "mivara_discount_profile")
        binding = ProfileTypeBinding.bind(view)

        profilesData = ProfileAdapter()
        adapter = ProfileListAdapter()

        // The elvis return runs only when the wrapper is null, and it then skips the rest of
        // setup, including the fetch.
        binding?.submitRequestWrapper?.let {
            AccessibilityHelper.setButtonRole(it)
            it.setOnClickListener { view -> onSelectProfileClicked(view) }
            // Stays unclickable until a load succeeds without a matching pending profile, or after
            // the pending id fails to match.
            it.isClickable = false // Default until profile loads
        } ?: return

        binding?.whoIsEligibleWrapper?.let {
            AccessibilityHelper.setButtonRole(it)
            it.setOnClickListener { view -> onWhosEntitledClicked(view) }
        } ?: return

        binding?.profilesRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding?.profilesRecycler?.adapter = adapter

        // Loads profiles on the view's lifecycle scope and shows the progress bar until the
        // response is handled.
        lifecycleScope.launch {
            binding?.progressBar?.visibility = View.VISIBLE

            // Get controller safely
            val controller = discountController ?: return@launch
            // Any of these early returns leaves the progress bar visible and the select button
            // unclickable.
            val card = controller.cardDesc ?: return@launch
            val cardType = card.environment ?: return@launch

            // Fetch profiles
            val controller2 = discountController ?: return@launch
            // A null result also returns early with the spinner still showing.
            val response = controller2.fetchProfiles() ?: return@launch
            AppLog.log(logTag, "fetchProfiles:response $response")
            val hasAuthError = response.isAuthError
            val isSuccess = response.isSuccess

            if (isSuccess) {

                // Runs before filteredProfiles is read; its result is not checked.
                discountController?.fetchProfilesForCardNumber()

                // Get filtered profiles
                profilesData?.setProfiles(discountController?.filteredProfiles)

                binding?.progressBar?.visibility = View.GONE

                val storedValues = discountController?.storedValues

                // Update the adapter with profiles for this card type and stored values
                adapter?.updateProfiles(requireContext(), cardType, storedValues)

                // Check if there's a pending profile
                val pendingProfileId = discountController?.pendingCode
                // The pending code is cleared before the lookup, so it is used only once even when
                // no profile matches.
                if (pendingProfileId != null) {
                    discountController?.setPendingCode(null)

                    // Matches the externalId string against the code's text; for example, pending
                    // code 7 matches externalId "7".
                    val profile = discountController?.profiles?.find { p -> p.externalId == pendingProfileId.toString() }
                    if (profile != null) {
                        // Auto-choosing a profile leaves the select button unclickable.
                        onProfileChosen(profile)
                    } else {
                        binding?.submitRequestWrapper?.isClickable = true
                    }
                } else {
                    binding?.submitRequestWrapper?.isClickable = true
                }

            } else if (hasAuthError) {
                // Auth error
                binding?.progressBar?.visibility = View.GONE
            } else {
                // A failed load hides the spinner, keeps selection disabled and shows the server's
                // title and message.
                binding?.progressBar?.visibility = View.GONE
                binding?.submitRequestWrapper?.isClickable = false

                Alerts.showMessageAlert(
                    requireActivity(),
                    response.title,
                    response.message,
                    null,
                    null,
                    false
                )
            }
        }

        // Enables the action bar's up button when the host is an AppCompatActivity.
        val activity = activity
        if (activity is AppCompatActivity) {
            val actionBar = activity.supportActionBar
            actionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }
}
