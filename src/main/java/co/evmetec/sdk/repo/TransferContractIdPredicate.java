package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.TransferContract;

import j$.util.function.Predicate$_CC;

import java.util.function.Predicate;

public final class TransferContractIdPredicate implements Predicate {
    public final int transferContractId;

    public Predicate and(Predicate predicate) {
        return Predicate$_CC.$default$and(this, predicate);
    }

    public Predicate negate() {
        return Predicate$_CC.$default$negate(this);
    }

    public Predicate or(Predicate predicate) {
        return Predicate$_CC.$default$or(this, predicate);
    }

    public TransferContractIdPredicate(int i) {
        this.transferContractId = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return MivaraDatabaseRepository.matchesTransferContractId(this.transferContractId, (TransferContract) obj);
    }
}
