/*
 * Selects flex-credit contracts by delegating to ContractValuesFragment.isFlexCreditContract;
 * ContractValuesFragment uses it to find the contract that sets its load ratio.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.database.entity.ContractF;

import java.util.function.Predicate;

public final class FlexCreditPredicate implements Predicate<ContractF> {
    public Predicate and(Predicate predicate) {
        return Predicate.super.and(predicate);
    }

    public Predicate negate() {
        return Predicate.super.negate();
    }

    public Predicate or(Predicate predicate) {
        return Predicate.super.or(predicate);
    }

    @Override // java.util.function.Predicate
    public final boolean test(ContractF obj) {
        return ContractValuesFragment.isFlexCreditContract(obj);
    }
}
