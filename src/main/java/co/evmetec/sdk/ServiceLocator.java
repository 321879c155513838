package co.evmetec.sdk;

import co.evmetec.sdk.repo.WriteRepository;

// Hands the card-write screens the state of the write in progress (ContractDeleteNestedFragment).
public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    private ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public WriteRepository getWriteRepository() {
        return new WriteRepository(HOMivaRaSdkInternal.getInstance().getRepository());
    }
}
