/*
 * Hosts the profile navigation graph under a toolbar that serves as the action bar, and watches
 * for auth errors through SessionDialogHelper. If ProfileSdk.repo is null at creation, the
 * activity finishes at once without setting any layout. Up presses go through the back dispatcher,
 * and title changes are copied onto the toolbar.
 */
package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.core.view.WindowCompat
import app.ui.binding.ActivityProfileBinding
import androidx.navigation.ui.NavigationUI
import androidx.navigation.ui.AppBarConfiguration
import app.profile.ProfileSdk
import app.profile.ViewIds
import app.profile.ui.CallbackWrapper
import app.profile.ui.SessionDialogHelper

class BNBProfileActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    private lateinit var binding: ActivityProfileBinding

    override fun onSupportNavigateUp(): Boolean {
        // Up is handled like Back, so any registered back callbacks and navigation popping apply
        // to both.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowCompat.setDecorFitsSystemWindows(window, true)
        if (ProfileSdk.repo == null) {
            // super.onCreate must still run before finishing. Passing null keeps saved fragments
            // from being restored when no nav host container will exist.
            super.onCreate(null)
            finish()
            return
        }

        super.onCreate(savedInstanceState)

        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val navHostFragment = supportFragmentManager.findFragmentById(ViewIds.nav_host_fragment_content_main) as NavHostFragment
        val navController = navHostFragment.navController
        // No drawer is set, so the Up arrow shows only off the graph's start destination. The
        // fallback returns false when navigation cannot go up.
        appBarConfiguration = AppBarConfiguration.Builder(navController.graph).setDrawerLayout(null).setFallbackOnNavigateUpListener(CallbackWrapper { false }).build()
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration)
        SessionDialogHelper.observeAuthErrors(this)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        // Relies on binding, which is set only on the normal onCreate path.
        binding.toolbar.title = title
    }
    
    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        binding.toolbar.setTitle(titleId)
    }
}
