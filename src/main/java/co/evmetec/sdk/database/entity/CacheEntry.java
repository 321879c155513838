package co.evmetec.sdk.database.entity;

import androidx.annotation.Keep;

/** When a cached download (contracts.json, agencies2.json) was stored, when it expires and its etag (table cache). */
@Keep
public class CacheEntry {

    public String identifier;

    public long updatedMs;

    public long expireMs;

    public String etag;

    public CacheEntry() {
    }

    public CacheEntry(String identifier) {
        this.identifier = identifier;
    }
}
