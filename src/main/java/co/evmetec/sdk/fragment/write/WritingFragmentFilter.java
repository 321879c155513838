/*
 * Stream filter that keeps only the fragments CardWriteContainerFragment.matchesWritingFragment
 * accepts, casting each element to Fragment.
 */
package co.evmetec.sdk.fragment.write;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class WritingFragmentFilter implements Predicate {

    public final boolean test(Object fragment) {
        return CardWriteContainerFragment.matchesWritingFragment((Fragment) fragment);
    }
}
