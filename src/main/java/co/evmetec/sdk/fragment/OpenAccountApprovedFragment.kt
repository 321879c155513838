/*
 * Shows an approval screen that the user leaves through its done button. The action bar is hidden
 * while the fragment is resumed and shown again on pause, and back presses are consumed for as
 * long as the view exists.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent

import androidx.activity.OnBackPressedCallback

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import app.binding.RequestApprovedBinding

import co.evmetec.sdk.LayoutIds

class OpenAccountApprovedFragment : Fragment(LayoutIds.rksdk_fragment_open_account_approved) {

    /**
     * Assigned in onViewCreated, so nothing may read it before the view has been created.
     */
    private lateinit var binding: RequestApprovedBinding

    // Swallows back presses while this screen is shown.
    private var backPressCallback: OnBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {}
        }

    override fun onPause() {
        super.onPause()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
    }

    override fun onResume() {
        super.onResume()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding = RequestApprovedBinding.bind(view)
        // Sends a focus event from the approval text so that accessibility services announce it
        // when the screen opens.
        binding.requestApprovedText.sendAccessibilityEvent(
            AccessibilityEvent.TYPE_VIEW_FOCUSED,
        )
        // Because the callback is tied to viewLifecycleOwner, it is removed when the view is
        // destroyed and normal back handling returns.
        activity
            ?.onBackPressedDispatcher
            ?.addCallback(viewLifecycleOwner, backPressCallback)

        binding.actionDone.setOnClickListener {
            closeAccount()
        }
    }

    /**
     * Back presses do nothing here, so this is the screen's own way out.
     */
    private fun closeAccount() {
        RKNavigator(parentFragmentManager).popCloseAccount()
    }
}
