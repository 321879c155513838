package app.contracts.dao;

import androidx.lifecycle.LiveData;

import u1.CacheEntry;

public interface CacheDao {

    void clear();

    LiveData<CacheEntry> observeByIdentifier(String id);

    void insert(CacheEntry entry);

    CacheEntry findByIdentifier(String identifier);

}
