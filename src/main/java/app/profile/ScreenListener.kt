package app.profile

/** The host's listener for the profile library's screens (ProfileSdk.screenListener) */
fun interface ScreenListener {
    fun onScreenShown(screenName: String)
}
