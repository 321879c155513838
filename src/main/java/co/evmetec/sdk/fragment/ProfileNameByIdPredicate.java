/*
 * Casts each tested object to HOMivaraProfileNameV1 and passes it, with the stored value, to
 * MivaraContractsFragment.matchesProfileId; any other type throws ClassCastException.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.function.Predicate;

public final class ProfileNameByIdPredicate implements Predicate {
    public final int expectedValue;

    public ProfileNameByIdPredicate(int i) {
        expectedValue = i;
    }

    @Override
    public final boolean test(Object obj) {
        return MivaraContractsFragment.matchesProfileId(expectedValue, (HOMivaraProfileNameV1) obj);
    }
}
