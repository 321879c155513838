/*
 * Shows the success screen at the end of a pre-paid purchase. The finish button closes the
 * activity and is the screen's only exit: back presses are swallowed and the action bar is hidden.
 */
package co.evmetec.sdk.fragment

import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.binding.BusSuccessBinding
import co.evmetec.sdk.LayoutIds

class PrePaidFinishFragment : Fragment(LayoutIds.rk_pre_paid_finish_successful) {

    private var binding: BusSuccessBinding? = null

    /**
     * Enabled at construction, so once added it consumes every back press and does nothing with
     * it.
     */
    class NoOpBackCallback : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Intentionally empty: swallows back presses
        }
    }

    private val backCallback = NoOpBackCallback()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = BusSuccessBinding.bind(view)

        binding?.finishActionButton?.setOnClickListener { onFinishClicked(it) }
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.addCallback(backCallback)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
    }

    private fun onFinishClicked(view: View) {
        activity?.finish()
    }
}
