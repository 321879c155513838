/*
 * Declares a live list of all customer profiles and a one-off lookup of a single profile by
 * integer id.
 */
package app.contracts.dao;

import androidx.lifecycle.LiveData;

import java.util.List;

import co.evmetec.sdk.database.entity.CustomerProfileEntity;

public abstract class CustomerProfileDao {
    public abstract LiveData<List<CustomerProfileEntity>> observeProfiles();

    public abstract CustomerProfileEntity findProfile(final int id);
}
