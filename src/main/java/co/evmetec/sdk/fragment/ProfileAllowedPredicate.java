/*
 * Adapts PrePaidChooseProfileFragment.isProfileAllowed to a Predicate fixed on one profile list;
 * objects that are not CustomerProfileEntity throw ClassCastException.
 */
package co.evmetec.sdk.fragment;

import java.util.List;
import java.util.function.Predicate;

import co.evmetec.sdk.database.entity.CustomerProfileEntity;

public final class ProfileAllowedPredicate implements Predicate {
    public final List profiles;

    public ProfileAllowedPredicate(List profiles) {
        this.profiles = profiles;
    }

    @Override
    public final boolean test(Object obj) {
        return PrePaidChooseProfileFragment.isProfileAllowed(this.profiles, (CustomerProfileEntity) obj);
    }
}
