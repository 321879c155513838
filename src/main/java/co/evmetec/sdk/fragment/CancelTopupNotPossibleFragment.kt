/*
 * Shows a screen saying a top-up cancellation cannot go ahead, optionally replacing the headline
 * with a message passed in the arguments. The exit button and the system back button both pop the
 * parent fragment manager's whole back stack, so either one leaves this flow the same way.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.binding.DeviceInfoBinding
import co.evmetec.sdk.LayoutIds

class CancelTopupNotPossibleFragment : Fragment(LayoutIds.horksdk_cancel_topup_not_possible) {

    private var binding: DeviceInfoBinding? = null

    /**
     * Back handler that does the same as the exit button: popBackStack with a null name and
     * POP_BACK_STACK_INCLUSIVE removes every entry on the parent back stack.
     */
    private inner class PopBackStackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        }
    }

    private val backCallback = PopBackStackCallback()

    companion object {
        // Stores the message under the "errorMessage" key, which onViewCreated reads back, so the
        // two keys must stay identical.
        fun newInstance(errorMessage: String): CancelTopupNotPossibleFragment {
            return CancelTopupNotPossibleFragment().apply {
                arguments = bundleOf("errorMessage" to errorMessage)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the binding in the field as well as in the local value, which the rest of this
        // method uses.
        val binding = DeviceInfoBinding.bind(view).also { this.binding = it }

        binding.exitButton?.setOnClickListener { onCloseClicked(it) }

        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)

        // Apply optional dynamic error message if provided
        arguments?.getString("errorMessage")?.let { message ->
            binding.headline?.text = message
        }
    }

    private fun onCloseClicked(view: View) {
        parentFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
    }
}
