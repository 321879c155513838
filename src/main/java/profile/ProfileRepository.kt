/*
 * Builds one Retrofit client for the profile API and forwards each CashDao call to the matching
 * ProfileService endpoint. Each method returns the Call without running it, so the caller decides
 * whether to execute or enqueue it. Every request passes first through AuthHeaderInterceptor,
 * which adds language, device, user-agent and token headers, and then through a logging
 * interceptor that writes full bodies to AppLog with the Authorization line masked.
 * parseErrorResponse turns a failed reply's body back into ApiErrorResponse with the same Gson
 * converter the successful calls use.
 */
package profile

import retrofit2.Retrofit
import retrofit2.Call
import android.content.Context
import android.os.Build
import android.provider.Settings
import co.evmetec.profilelibrary.network.ProfilesResponse
import java.io.IOException
import java.util.Locale
import app.profile.AppLog
import okhttp3.OkHttpClient
import okhttp3.Interceptor
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.Response
import okhttp3.ResponseBody

internal class ProfileRepository(context: Context, baseUrl: String, authToken: String): CashDao {
    private val logTag: String = "ProfileLib"
    /**
     * Level BODY logs headers and whole request and response bodies, so every line is routed
     * through logMessage for masking.
     */
    private val loggingInterceptor = HttpLoggingInterceptor { message -> logMessage(message) }
        .apply { setLevel(HttpLoggingInterceptor.Level.BODY) }
    /**
     * Interceptors run in the order added: the auth interceptor comes first, so the logger sees
     * the request with the token header already in it.
     */
    private val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(
            OkHttpClient.Builder()
                .addInterceptor(AuthHeaderInterceptor(context, authToken))
                .addInterceptor(loggingInterceptor)
                .build()
        )
        .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create(com.google.gson.Gson()))
        .build()
    /**
     * Created once per repository; every CashDao method shares this proxy and so the same client
     * and headers.
     */
    private val service = retrofit.create(ProfileService::class.java)

    override fun requestProfileUpdate(requestBody: Map<String, Any?>, profileID: String): Call<ProfileStatus> {
        return service.updateProfile(requestBody, profileID)
    }

    override fun fetchMivaraEntityProfile(cardSerialNum: Long): Call<RequirementsResponse> {
        return service.getMivaraEntityProfile(cardSerialNum)
    }

    override fun fetchAcademicInstitutes(): Call<AcademicInstitutesResponse> {
        return service.getAcademicInstitutes()
    }

    override fun fetchSuburbanResidentCities(): Call<ProfileOptions> {
        return service.getSuburbanResidentCities()
    }

    override fun fetchGroupedProfiles(entityType: String): Call<ProfilesResponse> {
        return service.getGroupedProfiles(entityType)
    }

    override fun requestStoredValueRefundCheck(requestBody: CardProfileRequest): Call<RefundResponse> {
        return service.checkInaccessibleStoredValueRefund(requestBody)
    }

    /**
     * A null body picks the endpoint that sends no request body; otherwise the field is sent as
     * JSON to the same path.
     */
    override fun requestNextRequirement(nextRequirementId: String, body: NextRequirementResponse.NextRequirementField?): Call<NextRequirementResponse> {
        return body?.let {
            service.submitNextRequirementWithBody(nextRequirementId, it)
        } ?: service.submitNextRequirement(nextRequirementId)
    }

    /**
     * Returns null for a missing body or for a body that cannot be read or parsed; otherwise it
     * returns the parsed error object.
     */
    override fun parseErrorResponse(errorBody: ResponseBody?): ApiErrorResponse? {
        if (errorBody == null) {
            return null
        }

        // Asks this Retrofit instance for its Gson converter, so error bodies are parsed under the
        // same rules as normal replies; a plain class needs no annotations here.
        val responseConverter = retrofit.responseBodyConverter<ApiErrorResponse>(ApiErrorResponse::class.java, arrayOf<Annotation>())
        val errorResponse = try {
            responseConverter.convert(errorBody)
        } catch (e: IOException) {
            // a body that cannot be read gives no error response
            null
        } catch (e: com.google.gson.JsonParseException) {
            // a body that is not an error object gives no error response
            null
        }

        return errorResponse
    }

    /**
     * Replaces any header line starting with "Authorization:", in any letter case, with a masked
     * value; all other lines pass unchanged.
     */
    private fun logMessage(m: String) {
        // the auth token must not reach the log
        val safeMessage = if (m.startsWith("Authorization:", ignoreCase = true)) "Authorization: ██" else m
        AppLog.log(logTag, safeMessage)
    }

    /**
     * Adds the same four headers to every request; header() replaces an existing value of the same
     * name rather than adding a second one.
     */
    class AuthHeaderInterceptor(context: Context, private val authToken: String) : Interceptor {
        /**
         * Computed once from the device's build fields: maker, model and product, followed by the
         * Android release.
         */
        private val userAgent =
            "${Build.MANUFACTURER} ${Build.MODEL} ${Build.PRODUCT}; Android: ${Build.VERSION.RELEASE}"
        /**
         * Read once when the interceptor is created, then sent as X-EVMETEC-UID on every request.
         */
        private val deviceId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

        /**
         * A getter, so it is recomputed for each request and a change of the default locale shows
         * up on the next call.
         */
        private val acceptLanguage: String
            get() {
                val locale = Locale.getDefault()
                // old language codes are sent in their current form
                val language = when (val lang = locale.language) {
                    "in" -> "id"
                    "iw" -> "he"
                    "ji" -> "yi"
                    else -> lang
                }
                val country = locale.country
                // Joins language and country with an underscore, e.g. a locale reporting "in" with
                // country "ID" gives "id_ID"; with no country only the language is sent.
                return if (country.isNotEmpty()) "${language}_$country" else language
            }

        /**
         * Sends a rebuilt copy of the request with the headers; the original request object is
         * left unchanged.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestWithHeaders = originalRequest.newBuilder()
                .header("Accept-Language", acceptLanguage)
                .header("User-Agent", userAgent)
                .header("X-EVMETEC-UID", deviceId)
                .header("Authorization", "Token $authToken")
                .build()

            return chain.proceed(requestWithHeaders)
        }
    }
}
