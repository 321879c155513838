package co.evmetec.sdk.repo;

import j$.util.function.IntPredicate$_CC;

import java.util.function.IntPredicate;

public final class ProfileIdPredicate implements IntPredicate {
    public final Integer profileId;

    public IntPredicate and(IntPredicate intPredicate) {
        return IntPredicate$_CC.$default$and(this, intPredicate);
    }

    public IntPredicate negate() {
        return IntPredicate$_CC.$default$negate(this);
    }

    public IntPredicate or(IntPredicate intPredicate) {
        return IntPredicate$_CC.$default$or(this, intPredicate);
    }

    public ProfileIdPredicate(Integer num) {
        this.profileId = num;
    }

    @Override // java.util.function.IntPredicate
    public final boolean test(int i) {
        return MivaraDatabaseRepository.isIntegerEqual(this.profileId, i);
    }
}
