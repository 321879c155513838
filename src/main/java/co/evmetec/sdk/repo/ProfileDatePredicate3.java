/*
 * Predicate that accepts an HORKProfileDate when MivaraDataRepository.isSameProfileId matches it
 * against the stored value.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.HORKProfileDate;

import java.util.function.Predicate;

final public class ProfileDatePredicate3 implements Predicate<HORKProfileDate> {

    public final int value;

    public ProfileDatePredicate3(int value) {
        this.value = value;
    }

    @Override
    public final boolean test(HORKProfileDate h) {
        return MivaraDataRepository.isSameProfileId(value, h);
    }
}
