/*
 * Builds a MivaraDataRepository from the services held by the SDK internal instance, so those
 * getters must return usable values when createRepository runs. Each call creates a new
 * repository.
 */
package co.evmetec.sdk;

import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.MivaraDataRepository;

class RepositoryFactory {

    public static DataRepository createRepository(HOMivaRaSdkInternal sdkInternal) {
        return new MivaraDataRepository(
                sdkInternal.getDatabase(),
                sdkInternal.getAppExecuters(),
                sdkInternal.getRestClient(),
                sdkInternal.getCacheManager(),
                sdkInternal.getBaseContext(),
                sdkInternal.getRestClientEAV1(),
                sdkInternal.getRestClientBusnear());
    }
}
