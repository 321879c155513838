/*
 * Builds a Retrofit proxy for DynamicUrlApi against a caller-supplied base URL and can add a fixed
 * Authorization header. Each call creates its own Gson, OkHttpClient and Retrofit instance, so the
 * returned proxies share no state. A request passes through the auth interceptor, when a token is
 * given, and then a BASIC logging interceptor before it reaches the network.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiFactory {

    public static DynamicUrlApi createApi(String baseUrl) {
        // Passing a null token skips the auth interceptor entirely, so these requests carry no
        // Accept or Authorization header.
        return createAuthenticatedApi(baseUrl, null, null);
    }

    public static DynamicUrlApi createAuthenticatedApi(String baseUrl, String authToken, final String authScheme) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        // A Java field cardSerial maps to the JSON key card_serial, and characters such as < and &
        // are written literally rather than as unicode escapes.
        Gson gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .disableHtmlEscaping()
                .create();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.MINUTES)
                .writeTimeout(5, TimeUnit.MINUTES);

        if (authToken != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Interceptor.Chain chain) throws IOException {
                    Request request = chain.request().newBuilder()
                            .header("Accept", "application/json;versions=1")
                            .header("Authorization", authScheme + " " + authToken)
                            .build();
                    return chain.proceed(request);
                }
            });
        }

        // This is added after the auth interceptor, so it sees the request with those headers
        // already set.
        builder.addInterceptor(logging);

        OkHttpClient client = builder.build();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();

        return retrofit.create(DynamicUrlApi.class);
    }
}
