package co.evmetec.sdk.repo;

/** Held by MivaraDataRepository for the repository it syncs contracts for; nothing calls on it yet. */
public class ContractSyncHelper {
    /**
     * Set once by the constructor; no method here reads it.
     */
    private final DataRepository repository;

    public ContractSyncHelper(DataRepository repository) {
        this.repository = repository;
    }
}
