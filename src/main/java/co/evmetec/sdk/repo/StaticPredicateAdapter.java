/*
 * Stateless predicate; it casts each argument to CardRecord and returns
 * MivaraDataRepository.isSpecialCustomerGroup's result.
 */
package co.evmetec.sdk.repo;

import records.CardRecord;

import java.util.function.Predicate;

public final class StaticPredicateAdapter implements Predicate {

    @Override
    public final boolean test(Object arg) {
        return MivaraDataRepository.isSpecialCustomerGroup((CardRecord) arg);
    }
}
