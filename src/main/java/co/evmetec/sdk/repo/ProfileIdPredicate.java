/*
 * Int predicate that compares each tested int with a stored, possibly null Integer profile id
 * through MivaraDatabaseRepository.isIntegerEqual.
 */
package co.evmetec.sdk.repo;

import java.util.function.IntPredicate;

public final class ProfileIdPredicate implements IntPredicate {
    public final Integer profileId;

    /**
     * and, negate and or just forward to the IntPredicate default methods, as do the two that
     * follow.
     */
    public IntPredicate and(IntPredicate intPredicate) {
        return IntPredicate.super.and(intPredicate);
    }

    public IntPredicate negate() {
        return IntPredicate.super.negate();
    }

    public IntPredicate or(IntPredicate intPredicate) {
        return IntPredicate.super.or(intPredicate);
    }

    public ProfileIdPredicate(Integer num) {
        this.profileId = num;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        // The comparison is delegated entirely, so how a null profileId behaves is decided by
        // isIntegerEqual.
        return MivaraDatabaseRepository.isIntegerEqual(this.profileId, i);
    }
}
