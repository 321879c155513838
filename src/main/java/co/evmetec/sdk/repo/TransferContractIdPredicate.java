/*
 * Raw Predicate that passes a stored int and the tested object, cast to TransferContract, to
 * MivaraDatabaseRepository.matchesTransferContractId.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.TransferContract;

import java.util.function.Predicate;

public final class TransferContractIdPredicate implements Predicate {
    public final int transferContractId;

    /**
     * and, negate and or forward to the Predicate default methods, and like the predicate itself
     * they use the raw type.
     */
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    public TransferContractIdPredicate(int i) {
        this.transferContractId = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        // The cast throws ClassCastException for any argument that is not a TransferContract,
        // while null passes the cast and goes to the delegate.
        return MivaraDatabaseRepository.matchesTransferContractId(this.transferContractId, (TransferContract) obj);
    }
}
