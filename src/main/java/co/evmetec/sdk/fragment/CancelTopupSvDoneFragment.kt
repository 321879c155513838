/*
 * Shows the screen after a cancellation finishes and offers a card top-up. Tapping the action
 * shows progress and observes the repository's predefined top-up result. handleTopupResult then
 * hides progress and branches on the result's error code. On success it starts the Mivara
 * operations and navigates to the writing screen. Any other code opens an error dialog that shows
 * a code. Back finishes the whole activity, and the action bar's home and up affordances are
 * turned off.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding.CardTopupBinding
import co.evmetec.sdk.DebugLog
import co.evmetec.sdk.HOMivaRaSdk
import co.evmetec.sdk.HOMivaRaSdkInternal
import co.evmetec.sdk.LayoutIds
import co.evmetec.sdk.SdkStringIds
import co.evmetec.sdk.repo.DataRepository
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo

class CancelTopupSvDoneFragment : Fragment(LayoutIds.horksdk_cancel_topup_sv_canel_done) {

    private var binding: CardTopupBinding? = null
    private val screenTag = "CancelTopupSVCancelDone"

    /**
     * Enabled from creation, so while registered every back press closes the activity instead of
     * popping fragments.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back press finishes the activity
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        // Stored in the field because handleTopupResult, which runs later from the observer,
        // reaches the progress view through it.
        val binding = CardTopupBinding.bind(view).also { this.binding = it }
        binding.actionCardTopup?.setOnClickListener { onCardTopupClicked(it) }

        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayShowHomeEnabled(false)
        (activity as? AppCompatActivity)?.supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    private fun onCardTopupClicked(view: View) {
        DebugLog.debug(screenTag, "onCardTopupClicked")
        binding?.progress?.visibility = View.VISIBLE

        // The observer is bound to viewLifecycleOwner, so results only arrive while this
        // fragment's view is alive.
        repository?.observePredefinedTopup()?.observe(viewLifecycleOwner) { result: TopupPredefinedResponseRepo ->
            handleTopupResult(result)
        }
    }

    private fun handleTopupResult(result: TopupPredefinedResponseRepo) {
        binding?.progress?.visibility = View.GONE

        // Error 0 is success, 2 shows the server's own error code, and 3 shows the fixed code
        // 1000. Any other value passes null, which showTopupError displays as -1; for example, an
        // error of 5 yields a message formatted with -1.
        when (result.error) {
            0 -> {
                // The SDK's Mivara operations are initialised before navigating, so they have run
                // by the time the writing screen is pushed.
                HOMivaRaSdk.getInstance().initMivaraOperations()
                RKNavigator(parentFragmentManager).navigateToMivaraWriting()
            }
            2 -> {
                showTopupError(result.serverError)
            }
            3 -> {
                showTopupError(1000)
            }
            else -> {
                showTopupError(null)
            }
        }
    }

    /**
     * A null code is replaced by -1 when formatting the message.
     */
    private fun showTopupError(errorCode: Int?) {
        HODialogV2.Builder(activity, 0)
            .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
            .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, errorCode ?: -1))
            .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
            .show(parentFragmentManager, null) { _, _ -> }
    }

    /**
     * Read from the SDK singleton on every access rather than cached. When it is null, the safe
     * call skips observing.
     */
    private val repository: DataRepository?
        get() = HOMivaRaSdkInternal.getInstance().getRepository()
}
