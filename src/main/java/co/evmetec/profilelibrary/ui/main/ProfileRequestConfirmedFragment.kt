/*
 * Shows the request-confirmed screen. The action bar is shown on resume and hidden on pause, back
 * presses are swallowed while the view exists, and the done button finishes the activity with
 * result code 3.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.profile.LayoutIds
import app.profile.ui.AccessibilityHelper
import app.profile.ui.ScreenTracker
import app.ui.binding.RequestConfirmBinding

class ProfileRequestConfirmedFragment : Fragment(LayoutIds.profile_lib_fragment_profile_request_confirmed) {

    private var binding: RequestConfirmBinding? = null
    private var backCallback: OnBackPressedCallback = BackCallback()

    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        ScreenTracker.trackScreen(this, "mivara_discount_profile_request_done")

        binding = RequestConfirmBinding.bind(view)

        binding?.confirmTitle?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        // Binding was assigned just above, so this return does not trigger in practice. If it did,
        // the click listener and the back callback would not be installed.
        AccessibilityHelper.setFocusOnce(binding?.confirmTitle ?: return)

        binding?.confirmActionDone?.setOnClickListener {
            activity?.setResult(3)
            activity?.finish()
        }

        // disable back
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
    }

    private class BackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {}
    }
}
