/*
 * Declares how callers clear, insert, look up and observe cache entries that are matched by an
 * identifier string.
 */
package app.contracts.dao;

import androidx.lifecycle.LiveData;

import co.evmetec.sdk.database.entity.CacheEntry;

public interface CacheDao {

    void clear();

    LiveData<CacheEntry> observeByIdentifier(String id);

    void insert(CacheEntry entry);

    CacheEntry findByIdentifier(String identifier);

}
