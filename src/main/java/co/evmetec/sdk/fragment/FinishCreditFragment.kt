/*
 * Shows a closing screen whose exit button and system back both finish the host activity rather
 * than returning to earlier screens. When the host is an AppCompatActivity, it also hides the
 * action bar's home icon and up arrow, so they offer no other way back.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding.HeadlineBinding
import co.evmetec.sdk.LayoutIds

class FinishCreditFragment : Fragment(LayoutIds.rk_delete_contract_finish_credit) {

    // === FIELDS ===

    private var binding: HeadlineBinding? = null

    /**
     * Enabled from creation and registered against the view lifecycle in onViewCreated, so it is
     * removed when the view is destroyed and back finishes the activity instead of popping the
     * fragment stack.
     */
    private val backCallback = object: OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            activity?.finish()
        }
    }

    // === OVERRIDES ===

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        binding = HeadlineBinding.bind(view)

        binding?.exitButton?.setOnClickListener(::onCloseClick)

        val dual = activity
        if (dual is AppCompatActivity) {
            dual.supportActionBar?.setDisplayShowHomeEnabled(false)
        }
        if (dual is AppCompatActivity) {
            dual.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    //  === METHODS ===

    private fun onCloseClick(view: View) {
        activity?.finish()
    }

}
