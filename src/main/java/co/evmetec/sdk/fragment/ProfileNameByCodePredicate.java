/*
 * Casts each tested object to HOMivaraProfileNameV1 and passes it, with the stored value, to
 * MivaraContractsFragment.matchesProfileIdOf; any other type throws ClassCastException.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.function.Predicate;

public final class ProfileNameByCodePredicate implements Predicate {
    public final int expectedValue;

    public ProfileNameByCodePredicate(int i) {
        expectedValue = i;
    }

    @Override
    public final boolean test(Object obj) {
        return MivaraContractsFragment.matchesProfileIdOf(expectedValue, (HOMivaraProfileNameV1) obj);
    }
}
