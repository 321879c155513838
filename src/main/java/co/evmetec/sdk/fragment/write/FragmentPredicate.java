/*
 * Fragment predicate whose test result is whatever UnlockStoredValueFragment.isTopupProgressNested
 * returns for the given fragment.
 */
package co.evmetec.sdk.fragment.write;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class FragmentPredicate implements Predicate<Fragment> {
    @Override
    public final boolean test(Fragment fragment) {
        return UnlockStoredValueFragment.isTopupProgressNested(fragment);
    }
}
