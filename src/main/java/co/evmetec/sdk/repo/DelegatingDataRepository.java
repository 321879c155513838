/*
 * Null repository that keeps the given repository and makes setOfflineMode do nothing.
 */
package co.evmetec.sdk.repo;

public class DelegatingDataRepository extends NullDataRepository implements DataRepository {
    public DelegatingDataRepository(DataRepository repo) {
        super(repo);
    }

    @Override
    public void setOfflineMode(boolean offlineMode) {
    }
}
