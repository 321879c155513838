/*
 * Matches child fragments that are TopupProgressNestedFragment, for the stream filter in
 * ContractDeleteFragment.findProgressFragment. test casts each object to Fragment, so any other
 * object throws ClassCastException. and, negate and or just call the Predicate defaults.
 */
package co.evmetec.sdk.fragment.write;

import androidx.fragment.app.Fragment;

import java.util.function.Predicate;

public final class TopupProgressPredicate implements Predicate {
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override
    public final boolean test(Object obj) {
        return ContractDeleteFragment.isProgressFragment((Fragment) obj);
    }
}
