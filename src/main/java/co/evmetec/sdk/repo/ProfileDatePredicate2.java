/*
 * Predicate on HORKProfileDate values; it passes the stored profile id to
 * MivaraDataRepository.matchesProfileId to test each one.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.HORKProfileDate;

import java.util.function.Predicate;

public final class ProfileDatePredicate2 implements Predicate {
    public final int profileId;

    public ProfileDatePredicate2(int id) {
        this.profileId = id;
    }

    @Override
    public final boolean test(Object arg) {
        return MivaraDataRepository.matchesProfileId(profileId, (HORKProfileDate) arg);
    }
}
