package profile

import android.content.Context

/** The profile backend signed in with the MivaRa access token instead of a papi token */
internal class MivaraTokenSource(context: Context, baseUrl: String, accessToken: String, refreshToken: String?) :
    CashDao by ProfileRepository(context, baseUrl, accessToken)
