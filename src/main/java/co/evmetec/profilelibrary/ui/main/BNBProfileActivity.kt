package co.evmetec.profilelibrary.ui.main

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import compat.WindowHelper
import app.ui.binding.ActivityProfileBinding
import navui.NavBarSetup
import navui.TopBarConfig
import app.profile.ProfileSdk
import app.profile.ViewIds
import app.profile.ui.Function0Observer
import app.profile.ui.SessionDialogHelper

class BNBProfileActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: TopBarConfig
    private lateinit var binding: ActivityProfileBinding

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        WindowHelper.setDecorFits(window, true)
        if (ProfileSdk.getRepo() == null) {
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
        appBarConfiguration = TopBarConfig.Builder(navController.graph).setDrawerLayout(null).setFallbackUpListener(Function0Observer { false }).build()
        NavBarSetup.setupActionBar(this, navController, appBarConfiguration)
        SessionDialogHelper.observeAuthErrors(this)
    }

    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        binding.toolbar.title = title
    }
    
    override fun setTitle(titleId: Int) {
        super.setTitle(titleId)
        binding.toolbar.setTitle(titleId)
    }
}
