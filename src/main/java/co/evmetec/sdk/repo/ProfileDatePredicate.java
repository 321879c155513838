/*
 * A Predicate over profile dates that tests each date against one fixed predefined top-up profile,
 * so it can be handed to filtering calls.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.HORKProfileDate;
import co.evmetec.sdk.network.v1.responses.PredefinedTopupStatusResponseBody;

import java.util.function.Predicate;

public final class ProfileDatePredicate implements Predicate<HORKProfileDate> {

    public final PredefinedTopupStatusResponseBody.Profile state;

    public ProfileDatePredicate(PredefinedTopupStatusResponseBody.Profile state) {
        this.state = state;
    }

    @Override
    public final boolean test(HORKProfileDate pd) {
        // The match itself is delegated to a static helper in MivaraDataRepository.
        return MivaraDataRepository.matchesPredefinedProfile(state, pd);
    }
}
