/*
 * Declares one read with no parameters that returns a ProfileHolder.
 */
package app.contracts.dao;

import co.evmetec.sdk.database.entity.ProfileHolder;

public interface ProfileDao {

    ProfileHolder getProfiles();
}
