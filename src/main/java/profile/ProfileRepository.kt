package profile

import T6.J_2
import T6.d_2
import android.content.Context
import android.os.Build
import android.provider.Settings
import co.evmetec.profilelibrary.network.ProfilesResponse
import java.io.IOException
import java.util.Locale
import app.profile.AppLog
import okhttp3.OkHttpClient
import okhttp3.l_2
import okhttp3.logging.HttpLoggingInterceptor
import okhttp3.q_2
import okhttp3.r_2

internal class ProfileRepository(context: Context, baseUrl: String, authToken: String): CashDao {
    private val logTag: String = "ProfileLib"
    private val loggingInterceptor = HttpLoggingInterceptor { message -> logMessage(message) }
        .apply { c(HttpLoggingInterceptor.Level.BODY) }
    private val retrofit = J_2.b_2()
        .b(baseUrl)
        .f(
            OkHttpClient.a_2()
                .a(AuthHeaderInterceptor(context, authToken))
                .a(loggingInterceptor)
                .b()
        )
        .a(U6.a_2.f(com.google.gson.e_2()))
        .d()
    private val service = retrofit.b(ProfileService::class.java)

    override fun requestProfileUpdate(requestBody: Map<String, Any>, profileID: String): d_2<ProfileStatus> {
        return service.updateProfile(requestBody, profileID)
    }

    override fun fetchMivaraEntityProfile(cardSerialNum: Long): d_2<MivaraEntityProfile> {
        return service.getMivaraEntityProfile(cardSerialNum)
    }

    override fun fetchAcademicInstitutes(): d_2<AcademicInstitutesResponse> {
        return service.getAcademicInstitutes()
    }

    override fun fetchSuburbanResidentCities(): d_2<ProfileOptions> {
        return service.getSuburbanResidentCities()
    }

    override fun fetchGroupedProfiles(entityType: String): d_2<ProfilesResponse> {
        return service.getGroupedProfiles(entityType)
    }

    override fun requestStoredValueRefundCheck(requestBody: CardProfileRequest): d_2<RefundResponse> {
        return service.checkInaccessibleStoredValueRefund(requestBody)
    }

    override fun requestNextRequirement(nextRequirementId: String, body: NextRequirementResponse.NextRequirementField?): d_2<NextRequirementResponse> {
        return body?.let {
            service.submitNextRequirementWithBody(nextRequirementId, it)
        } ?: service.submitNextRequirement(nextRequirementId)
    }

    override fun parseErrorResponse(errorBody: r_2?): ApiErrorResponse? {
        if (errorBody == null) {
            return null
        }

        val responseConverter = retrofit.h<ApiErrorResponse>(ApiErrorResponse::class.java, arrayOf<Annotation>())
        val errorResponse = try {
            responseConverter.a(errorBody)
        } catch (e: IOException) {
            // a body that cannot be read gives no error response
            null
        }

        return errorResponse
    }

    private fun logMessage(m: String) {
        // the auth token must not reach the log
        val safeMessage = if (m.startsWith("Authorization:", ignoreCase = true)) "Authorization: ██" else m
        AppLog.log(logTag, safeMessage)
    }

    class AuthHeaderInterceptor(context: Context, private val authToken: String) : l_2 {
        private val userAgent =
            "${Build.MANUFACTURER} ${Build.MODEL} ${Build.PRODUCT}; Android: ${Build.VERSION.RELEASE}"
        private val deviceId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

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
                return if (country.isNotEmpty()) "${language}_$country" else language
            }

        override fun a(chain: l_2.a_2): q_2 {
            val originalRequest = chain.k()
            val requestWithHeaders = originalRequest.i()
                .c("Accept-Language", acceptLanguage)
                .c("User-Agent", userAgent)
                .c("X-EVMETEC-UID", deviceId)
                .c("Authorization", "Token $authToken")
                .a()

            return chain.a(requestWithHeaders)
        }
    }
}
