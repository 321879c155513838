/*
 * Base for Retrofit clients: the constructor builds one OkHttp client and one Retrofit instance
 * that subclasses reach through the public retrofit field. Each request passes first through a
 * headers interceptor holding the current credentials and then through a body-level logger, and
 * responses are cached on disk. setCredentials swaps the credentials on that same interceptor, so
 * later requests use them without rebuilding the client. parseResponse turns an error body into an
 * AccountError with the same Gson converter.
 */
package co.evmetec.sdk.network.v1;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import android.content.Context;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.network.CredentialsV1;

import account.AccountError;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

public abstract class MivaraApiClient {

    public Retrofit retrofit;
    private final HeadersInterceptor credentialsInterceptor;

    protected MivaraApiClient(Context context, String serverEndpoint, CredentialsV1 creds,
                              boolean certificatePinning, String apiKey) {

        // set up the logger intercepter
        HttpLoggingInterceptor logger = new HttpLoggingInterceptor(MivaraApiClient::logBody);
        // BODY level logs request and response lines, headers and bodies, each line handed to
        // logBody.
        logger.setLevel(HttpLoggingInterceptor.Level.BODY);

        // set up the credentials intercepter
        credentialsInterceptor = new HeadersInterceptor(context, apiKey);
        // Kept in a field so setCredentials can change it later; it is added before the logger, so
        // the logger sees each request with these headers already applied.
        credentialsInterceptor.credentials = creds;

        // set up the certificate pinning
        CertificatePinner certificatePinner = new CertificatePinner.Builder()
                .add("*.transit.example", "sha256/21OpRIMLzSYrCA7RvQYqAECosY8wFK1paFtVNxPY76s=")
                .build();

        //  set up the OkHttp caching
        int cacheSize = 16 * 1024 * 1024; // 16 MiB
        // A 16 MiB disk cache in the app cache directory, used for responses that OkHttp is
        // allowed to cache.
        Cache cache = new Cache(context.getCacheDir(), cacheSize);

        // set up the OkHttp client
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(credentialsInterceptor)
                .addInterceptor(logger)
                .readTimeout(90, TimeUnit.SECONDS)
                .cache(cache);
        // The pin applies only when the flag is set; otherwise the platform's default certificate
        // checks alone decide.
        if (certificatePinning)
            builder.certificatePinner(certificatePinner);

        // The Gson from createGson converts bodies, so LocalDate and ZonedDateTime fields in
        // responses are parsed from ISO text.
        retrofit = new Retrofit.Builder()
                .baseUrl(serverEndpoint)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create(createGson()))
                .build();

    }

    /**
     * Registers deserializers that pass the JSON string to LocalDate.parse and
     * ZonedDateTime.parse; text not in their ISO formats makes parse throw DateTimeParseException.
     * Only reading is customised, not writing.
     */
    public static Gson createGson() {
        return new GsonBuilder()
                .registerTypeAdapter(LocalDate.class,
                        (JsonDeserializer<LocalDate>) (json, type, context) -> LocalDate.parse(json.getAsString()))
                .registerTypeAdapter(ZonedDateTime.class,
                        (JsonDeserializer<ZonedDateTime>) (json, type, context) -> ZonedDateTime.parse(json.getAsString()))
                .create();
    }

    /**
     * Logs each message under one tag; bodies over 4000 characters are framed by Body--> and
     * Body<-- markers and logged in pieces of at most 4000 characters.
     */
    private static void logBody(String message) {
        // Split long bodies into chunks that fit into Log's maximum length
        int length = message.length();
        if (length > 4000) {
            DebugLog.info("TransitRKClient", "Body-->");

            // Example: 9000 characters give 9000 / 4000 + 1 = 3 chunks, covering 0 to 4000, 4000
            // to 8000 and 8000 to 9000.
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
     * Converts a raw response body into a {@link AccountError}.
     *
     * @param response The body to convert
     * @return the converted object, or null if the body could not be read
     */
    public AccountError parseResponse(ResponseBody response) {
        // Asks Retrofit for the converter registered for AccountError, which here is the Gson one
        // from createGson.
        Converter errorConverter = retrofit.responseBodyConverter(AccountError.class, new Annotation[0]);
        try {
            return (AccountError) errorConverter.convert(response);
        } catch (IOException | JsonParseException e) {
            // Unreadable or malformed bodies give null; other runtime exceptions still propagate
            // to the caller.
            return null;
        }
    }

    /**
     * Replaces the credentials on the shared interceptor, so they apply to every request issued
     * after this call, including those from services already created.
     */
    public void setCredentials(CredentialsV1 creds) {
        DebugLog.debug("TransitRKClient", "setCredentials");
        if (credentialsInterceptor != null)
            credentialsInterceptor.credentials = creds;
    }

}
