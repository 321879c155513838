/*
 * Adds device and language headers to every outgoing OkHttp request and, when credentials are set,
 * an OAuth-1-style Authorization header. The signature is an HMAC-SHA1 keyed with
 * credentials.userSecret over the method, serialized body, millisecond timestamp and token,
 * Base64-encoded without newlines. The user agent, app version and device id are computed once in
 * the constructor, while the credentials and the language fallback are read on each request.
 * Topwise devices also get a serial-number header.
 */
package co.evmetec.sdk.network.v1;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.network.CredentialsV1;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

public class HeadersInterceptor implements Interceptor {

    private final String language;
    private final String userAgent;
    private final String appVersion;
    private final String uid;
    /**
     * This is read on every request. While it is null, no Authorization or customer header is
     * added, and replacing it changes signing for later requests only.
     */
    public CredentialsV1 credentials;
    /**
     * The Context is held weakly so the interceptor does not keep it alive, and it is dereferenced
     * only when language is null.
     */
    public WeakReference<Context> contextRef;

    public HeadersInterceptor(Context context, String language) {
        this.language = language;
        this.contextRef = new WeakReference<>(context);

        String appName = "co.evmetec.sdk";
        // For example, manufacturer A, model B, product C and release 13 give "A B C; 4.5.4 0;
        // Android 13;".
        userAgent = String.format(Locale.ENGLISH, "%s %s %s; %s %d; Android %s;",
                Build.MANUFACTURER, Build.MODEL, Build.PRODUCT,
                "4.5.4", 0L, Build.VERSION.RELEASE);
        appVersion = String.format(Locale.ENGLISH, "%s %s-%s", appName, "evmetec", "4.5.4");

        // ANDROID_ID is read only here, so context must be non-null at construction even though it
        // is held only weakly afterwards.
        uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Uses only the first locale of the configuration and maps the legacy codes Java still reports
     * (iw, in, ji) to he, id and yi; any other code passes through unchanged.
     */
    private String convertLegacyLanguage(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        LocaleListCompat oNewLocaleList = ConfigurationCompat.getLocales(configuration);
        Locale oLocale = oNewLocaleList.get(0);
        String oLang = oLocale.getLanguage();
        DebugLog.debug("HOInterceptor", "convertOldISOCodes oLang:" + oLang);
        switch (oLang) {
            case "iw":
                oLang = "he";
                break;
            case "in":
                oLang = "id";
                break;
            case "ji":
                oLang = "yi";
                break;
        }
        return oLang;
    }

    private static String stripNewlines(String input) {
        return input.replace("\n", "");
    }

    /**
     * A 20-byte SHA-1 MAC becomes 28 Base64 characters, and the DEFAULT flag appends a newline,
     * which is stripped so the value fits a header. Any exception is printed and null is returned.
     */
    private static String hmacSha1(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            byte[] keyBytes = key.getBytes("UTF-8");
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, mac.getAlgorithm());
            mac.init(signingKey);
            byte[] hmBytes = mac.doFinal(data.getBytes());
            String hmac = Base64.encodeToString(hmBytes, Base64.DEFAULT);
            hmac = stripNewlines(hmac);
            return hmac;
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return null;
    }

    // Signs "method+body+timestamp+token" with the user's secret
    private String buildSignature(String requestParams, String method, long timestamp, String token, String privateKey) {
        // Although requestParams is the first parameter, the string starts with the method; for
        // example, a GET with an empty body gives "GET++<timestamp>+<token>".
        String baseString = method + "+" + requestParams + "+" + String.valueOf(timestamp) + "+" + token;
        return hmacSha1(privateKey, baseString);
    }

    private static String readRequestBody(Request original) {
        try {
            // Serializes the body into an in-memory Buffer and decodes it as UTF-8. The caller
            // checks for a null body first, because body() is dereferenced here.
            final Request body = original.newBuilder().build();
            final Buffer buffer = new Buffer();
            body.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }

    private boolean isTopwise() {
        return "topwise".equals(Build.MANUFACTURER);
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request original = chain.request();

        // header() replaces any value the request already carries, so these fixed values win over
        // per-call headers of the same name.
        Request.Builder builder = original
                .newBuilder()
                .header("Accept-Language", language != null ? language : convertLegacyLanguage(contextRef.get()))
                .header("User-Agent", userAgent)
                .header("App-Version", appVersion)
                .header("X-EVMETEC-UID", uid);

        if (credentials != null) {
            String oauth_signature_method = "HMAC-SHA1",
                    oauth_version = "1.0";

            // The timestamp is in milliseconds, not seconds, and the same value is both signed and
            // sent, so the two always match.
            long oauth_timestamp = System.currentTimeMillis();
            String oauth_token = credentials.token;
            String customerId = credentials.getCustomerIdentifier();
            String method = original.method();
            String requestParams;
            requestParams = original.body() == null ? "" : readRequestBody(original);

            String oauthSignature = buildSignature(requestParams, method, oauth_timestamp, credentials.token, credentials.userSecret);


            String auth = String.format(Locale.ENGLISH, "EvmeTec oauth_signature=\"%s\",oauth_signature_method=\"%s\",oauth_timestamp=\"%d\",oauth_token=\"%s\",oauth_version=\"%s\"", oauthSignature, oauth_signature_method, oauth_timestamp, oauth_token, oauth_version);

            builder.header("Authorization", auth);

            // This header is added only when the credentials yield a customer identifier.
            if (customerId != null) {
                builder.header("X-EVMETEC-CUSTOMER-ID", customerId);
            }
        }

        // POS terminals made by Topwise also send their serial number
        if (isTopwise()) {
            builder.header("Pos-Serial", Build.SERIAL);
        }

        Request request = builder.build();
        return chain.proceed(request);
    }

}
