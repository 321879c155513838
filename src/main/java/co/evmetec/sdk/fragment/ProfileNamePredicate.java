/*
 * Wraps RKCardContentFragment.isProfileWithId as a raw Predicate with a fixed index; each tested
 * object is cast to HOMivaraProfileNameV1 and checked against it.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.function.Predicate;

public final class ProfileNamePredicate implements Predicate {
    public final int index;

    public ProfileNamePredicate(int index) {
        this.index = index;
    }

    @Override
    public final boolean test(Object obj) {
        return RKCardContentFragment.isProfileWithId(this.index, (HOMivaraProfileNameV1) obj);
    }
}
