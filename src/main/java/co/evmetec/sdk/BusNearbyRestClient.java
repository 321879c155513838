/*
 * Builds a Retrofit implementation of BusNearbyApi on the given base URL, decoding JSON with Gson
 * over an OkHttp client whose read timeout is 90 seconds.
 */
package co.evmetec.sdk;

import android.content.Context;

import co.evmetec.sdk.network.busnear.BusNearbyApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** Client of the BusNearby server (train stations named in trip history) */
public class BusNearbyRestClient {

    public BusNearbyApi api;

    /**
     * Retrofit's builder throws IllegalArgumentException if baseUrl has a path that does not end
     * in '/'.
     */
    public BusNearbyRestClient(Context context, String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .readTimeout(90, TimeUnit.SECONDS)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(BusNearbyApi.class);
    }
}
