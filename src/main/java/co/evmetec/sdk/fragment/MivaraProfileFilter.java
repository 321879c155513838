/*
 * Predicate that accepts a profile-name object when RKCardContentFragment.matchesProfileId matches
 * it against the stored profileId. Any object that is not an HOMivaraProfileNameV1 throws
 * ClassCastException.
 */
package co.evmetec.sdk.fragment;

import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;

import java.util.function.Predicate;

public final class MivaraProfileFilter implements Predicate {
    public final int profileId;

    public MivaraProfileFilter(int profileId) {
        this.profileId = profileId;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        return RKCardContentFragment.matchesProfileId(profileId, (HOMivaraProfileNameV1) obj);
    }
}
