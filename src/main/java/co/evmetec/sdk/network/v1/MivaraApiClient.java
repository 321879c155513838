package co.evmetec.sdk.network.v1;

import T6.J_2;
import T6.k_2;

import android.content.Context;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.network.CredentialsV1;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.r_2;

import y6.c_2;

public abstract class MivaraApiClient {

    public J_2 retrofit;
    private final HeadersInterceptor credentialsInterceptor;

    protected MivaraApiClient(Context context, String serverEndpoint, CredentialsV1 creds,
                              boolean certificatePinning, String apiKey) {

        // set up the logger intercepter
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(MivaraApiClient::logBody);
        logger.e(HttpLoggingInterceptor.Level.BODY);

        // set up the credentials intercepter
        credentialsInterceptor = new HeadersInterceptor(context, apiKey);
        credentialsInterceptor.credentials = creds;

        // set up the certificate pinning
        c_2 certificatePinner = new c_2.a_2()
                .a("*.transit.example", "sha256/21OpRIMLzSYrCA7RvQYqAECosY8wFK1paFtVNxPY76s=")
                .b();

        //  set up the OkHttp caching
        int cacheSize = 16 * 1024 * 1024; // 16 MiB
        Cache cache = new Cache(context.getCacheDir(), cacheSize);

        // set up the OkHttp client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .a(credentialsInterceptor)
                .a(logger)
                .J(90, TimeUnit.SECONDS)
                .cache(cache);
        if (certificatePinning)
            builder.d(certificatePinner);

        retrofit = new J_2.b_2()
                .b(serverEndpoint)
                .f(builder.b())
                .a(U6.a_2.f(createGson()))
                .d();

    }

    public static com.google.gson.e_2 createGson() {
        return y1.b_2.a(new com.google.gson.f_2()).b();
    }

    private static void logBody(String message) {
        // Split long bodies into chunks that fit into Log's maximum length
        int length = message.length();
        if (length > 4000) {
            DebugLog.info("TransitRKClient", "Body-->");

            int chunkCount = length / 4000 + 1;     // integer division
            for (int i = 0; i < chunkCount; i++) {
                int max = 4000 * (i + 1);
                DebugLog.info("TransitRKClient", message.substring(4000 * i, Math.min(max, length)));
            }

            DebugLog.info("TransitRKClient", "Body<--");
        } else
            DebugLog.info("TransitRKClient", message);

    }

    /**
     * Converts a raw response body into a {@link B1.e_2}.
     *
     * @param response The body to convert
     * @return the converted object, or null if the body could not be read
     */
    public B1.e_2 parseResponse(r_2 response) {
        k_2 errorConverter = retrofit.h(B1.e_2.class, new Annotation[0]);
        try {
            return (B1.e_2) errorConverter.a(response);
        } catch (IOException e) {
            return null;
        }
    }

    public void setCredentials(CredentialsV1 creds) {
        DebugLog.debug("TransitRKClient", "setCredentials");
        if (credentialsInterceptor != null)
            credentialsInterceptor.credentials = creds;
    }

}
