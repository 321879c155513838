/*
 * Retrofit endpoint that fetches train stations with a GET on trainStations.
 */
package co.evmetec.sdk.network.busnear;

import retrofit2.Call;
import retrofit2.http.GET;

public interface BusNearbyApi {

    @GET("trainStations")
    Call<TrainStationsResponseBody> getTrainStations();

}
