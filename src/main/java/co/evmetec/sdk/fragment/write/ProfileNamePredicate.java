/*
 * Predicate over HOMivaraProfileNameV1 that holds an expected Integer from construction. Each test
 * passes that value and the tested profile to UnlockStoredValueFragment.profileHasId and returns
 * its answer.
 */
package co.evmetec.sdk.fragment.write;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.function.Predicate;

public final class ProfileNamePredicate implements Predicate<HOMivaraProfileNameV1> {
    public final Integer expectedValue;

    public ProfileNamePredicate(Integer expectedValue) {
        this.expectedValue = expectedValue;
    }

    @Override
    public final boolean test(HOMivaraProfileNameV1 data) {
        return UnlockStoredValueFragment.profileHasId(expectedValue, data);
    }
}
