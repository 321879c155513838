/*
 * Tests whether a ContractF duplicates the contract given at construction. The comparison is
 * delegated to MivaraDataRepository.areDuplicateContracts, so this can be passed wherever a
 * Predicate is expected.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.database.entity.ContractF;

import java.util.function.Predicate;

public final class ContractPredicate implements Predicate<ContractF> {
    public final ContractF contract;

    public ContractPredicate(ContractF contract) {
        this.contract = contract;
    }

    @Override
    public final boolean test(ContractF o1) {
        return MivaraDataRepository.areDuplicateContracts(contract, o1);
    }
}
