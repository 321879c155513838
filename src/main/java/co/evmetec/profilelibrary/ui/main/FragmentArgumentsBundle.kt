/*
 * Supplies a fragment's arguments bundle as a no-argument function, and throws
 * IllegalStateException when the fragment has no arguments set.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsBundle(
    private val fragment: Fragment
) : () -> Bundle {

    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}
