package profile

/** The MivaRa sign-in tokens that the host hands the profile library */
class MivaraCredentials(val accessToken: String, val refreshToken: String?)
