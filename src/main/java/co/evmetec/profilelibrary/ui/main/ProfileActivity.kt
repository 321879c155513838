/*
 * Hosts the profile navigation graph under a toolbar action bar and closes itself after a period
 * without touches. onCreate finishes at once when ProfileSdk.repo is null; otherwise it wires
 * navigation and starts the touch clock. Each touch-down resets lastTouchTime. onResume starts a
 * two-second polling loop on the main-looper handler, and onPause cancels every pending post, so
 * the loop only runs while the activity is resumed.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import app.profile.ProfileSdk
import app.profile.ViewIds
import app.profile.ui.CallbackWrapper
import app.profile.ui.SessionDialogHelper
import app.ui.binding.ActivityProfileBinding

class ProfileActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityProfileBinding

    private var lastTouchTime: Long = 0
    private var handler: Handler? = null

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without a repository it calls super with no saved state and finishes before any binding
        // or navigation is set up.
        if (ProfileSdk.repo == null) {
            super.onCreate(null)
            finish()
            return
        }

        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        val host = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment_content_main) as NavHostFragment
        val navController = host.navController
        val graph = navController.graph
        // Up presses the navigation controller cannot handle go to the fallback listener, which is
        // built here from FalseSupplier.
        appBarConfiguration = AppBarConfiguration.Builder(graph)
            .setOpenableLayout(null)
            .setFallbackOnNavigateUpListener(CallbackWrapper(FalseSupplier))
            .build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)

        SessionDialogHelper.observeAuthErrors(this)
        lastTouchTime = System.currentTimeMillis()
        handler = Handler(mainLooper)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis()
        }

        return super.dispatchTouchEvent(ev)
    }

    // Polls every two seconds and closes the screen once no touch happened for the timeout
    private fun scheduleInactivityCheck() {
        // Polling runs only when a repository exists and reports isFlagged; otherwise nothing is
        // posted. With the 300000 ms timeout, a last touch made at resume time is first exceeded
        // on the 151st check, about 302 seconds later.
        val flagged = ProfileSdk.repo?.isFlagged ?: return
        if (flagged) {
            handler?.postDelayed(
                {
                    val inactiveFor = System.currentTimeMillis() - lastTouchTime
                    if (inactiveFor > INACTIVITY_TIMEOUT) {
                        finish()
                    } else {
                        scheduleInactivityCheck()
                    }
                },
                2000L
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // With the handler cleared, a check that is already running cannot post another one.
        handler = null
    }

    override fun onPause() {
        super.onPause()
        handler?.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()
        scheduleInactivityCheck()
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        binding.toolbar.title = title
    }

    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        binding.toolbar.setTitle(titleId)
    }

    companion object {
        /**
         * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
         */
        private const val INACTIVITY_TIMEOUT: Long = 5 * 60 * 1000
    }
}
