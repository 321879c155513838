/*
 * Sets up and styles a navigation drawer: its items, header, footer version label and user name.
 * applyDrawer is the entry point: it fills each menu item's action view from the RPMenu's settings
 * items and installs a selection listener. That listener switches the tapped item to a selected
 * look and closes the drawer. setDrawerListener and the reset methods restore the unselected look
 * when the drawer closes. Subclasses add their own wrappers through setSdkWrappers, which
 * applyDrawer calls near its end.
 */
package co.welsalio

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Typeface
import android.nfc.NfcAdapter
import android.util.Log
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

import com.google.android.material.internal.NavigationMenuView
import com.google.android.material.navigation.NavigationView

import co.evmetec.sdk.R

@Keep
abstract class WelsaLioUtils {
    /**
     * Only the value true reveals the deals item in applyDrawer, so it must be set before that
     * call; null and false leave the menu resource's visibility unchanged.
     */
    var isToShowNewCategory: Boolean? = null
    private val mTag = "WelsaLioUtils"

    private fun disableNavigationViewScrollbars(navigationView: NavigationView?) {
        if (navigationView != null) {
            (navigationView.getChildAt(0) as NavigationMenuView).isVerticalScrollBarEnabled = false
        }
    }

    private fun listenForMultiClick(
        activity: AppCompatActivity,
        israpssMenu: RPMenu,
        appVersionV: TextView?,
        egg: EditText?
    ) {
        // Both counters are captured by the click listener and persist across taps; firstClickms
        // starts at setup time, so an early first tap still counts inside that window.
        var versionClickCount = 0
        var firstClickms = System.currentTimeMillis()
        // Enough rapid taps on the version label reveal the hidden input field
        appVersionV?.setOnClickListener {
            // The window is measured from the first tap, not the previous one. With a duration of
            // 2000 ms and 5 taps needed, taps at 0, 400, 800, 1200 and 1600 ms reveal the field. A
            // tap at 2100 ms instead restarts the count at 1.
            if (System.currentTimeMillis() - firstClickms < israpssMenu.multiClicksDurationMs) {
                versionClickCount++
            } else {
                versionClickCount = 1
                firstClickms = System.currentTimeMillis()
            }

            if (versionClickCount == israpssMenu.numOfClicksForEgg) {
                Log.v(mTag, "clicked 7th time")
                egg?.visibility = View.VISIBLE
                egg?.requestFocus()
                // Each reveal installs a new editor listener, replacing the earlier one; returning
                // true consumes the editor action after the keyboard is hidden and onEgg is
                // called.
                egg?.setOnEditorActionListener { v, actionId, event ->
                    val inputstr = v.text.toString()
                    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    (imm as InputMethodManager).hideSoftInputFromWindow(v.windowToken, 0)
                    v.visibility = View.GONE
                    israpssMenu.onEgg()
                    true
                }

                // The count resets to zero but firstClickms is kept, so further taps inside the
                // same window begin counting again from 1.
                versionClickCount = 0
            }
        }

    }

    private fun setNavItemDesign(
        activity: AppCompatActivity,
        b: Boolean,
        title: TextView?,
        icon: ImageView?
    ) {
        // If the font cannot be loaded, the warning is logged and the title keeps its current
        // typeface while colors still change.
        var tf: Typeface? = null
        // b true gives the selected look: medium font, with text and icon tinted
        // welsalio_background_1. False gives regular font, drawer_text_color and no icon tint.
        if (b) {
            try {
                tf = ResourcesCompat.getFont(activity, R.font.rubik_medium)
            } catch (e: Resources.NotFoundException) {
                Log.w(mTag, e)
            }
            title?.setTextColor(ContextCompat.getColor(activity, R.color.welsalio_background_1))
            if (tf != null)
                title?.typeface = tf
            icon?.setColorFilter(ContextCompat.getColor(activity, R.color.welsalio_background_1))
        } else {
            try {
                tf = ResourcesCompat.getFont(activity, R.font.rubik_regular)
            } catch (e: Resources.NotFoundException) {
                Log.w(mTag, e)
            }
            title?.setTextColor(ContextCompat.getColor(activity, R.color.drawer_text_color))
            if (tf != null)
                title?.typeface = tf
            icon?.colorFilter = null
        }
    }

    private fun updateUserNameLambda(userNameView: TextView, rpSdkMenu: RPMenu, userName: String?) {
        // A null user name falls back to the menu's phone number.
        if (userName != null)
            userNameView.text = userName
        else
            userNameView.text = rpSdkMenu.phoneNumber
    }

    fun applyDrawer(
        activity: AppCompatActivity,
        navView: NavigationView,
        RPSdkMenu: RPMenu,
        navController: NavController?,
        drawerLayout: DrawerLayout?
    ) {
        // A null tint list lets item icons keep their own drawable colors.
        navView.itemIconTintList = null

        disableNavigationViewScrollbars(navView)
        navController?.let {
            NavigationUI.setupWithNavController(navView, it)
        }

        val menu = navView.menu

        if (isToShowNewCategory == true) {
            menu.findItem(R.id.rp_menu_item_deals_and_discounts)?.apply {
                isVisible = true
                isChecked = false
            }
        }

        // Items whose id is missing from the menu, or that have no action view, are skipped by the
        // safe calls. A null icon clears the image.
        RPSdkMenu.settingsMenuItems?.forEach { item ->
            menu.findItem(item.id)?.actionView?.findViewById<TextView>(R.id.item_title)?.apply {
                text = item.title
            }
            menu.findItem(item.id)?.actionView?.findViewById<ImageView>(R.id.item_icon)?.apply {
                setImageDrawable(item.icon?.let { ContextCompat.getDrawable(activity, it) })
            }
            when (item.id) {
                // The deals item alone gets the dashed background and its "new" label shown.
                R.id.rp_menu_item_deals_and_discounts -> {
                    (menu.findItem(item.id))?.actionView?.findViewById<ConstraintLayout>(R.id.item_wrapper)
                        ?.apply {
                            setBackgroundResource(R.drawable.menu_item_background_dashed)
                        }
                    menu.findItem(item.id)?.actionView?.findViewById<TextView>(R.id.item_new)?.apply {
                        visibility = View.VISIBLE
                    }
                }
            }
        }

        // This replaces the listener installed by setupWithNavController above, so taps are
        // handled here. Returning false means NavigationView does not mark the item itself, which
        // is why isChecked is set by hand.
        navView.setNavigationItemSelectedListener { item ->
            val rpMenuItem =
                RPSdkMenu.settingsMenuItems?.firstOrNull { item.itemId == it.id }

            item.isChecked = true
            // A tapped item with no matching settings entry gets null title and icon, so only its
            // checked state changes.
            val title = rpMenuItem?.let {
                menu.findItem(it.id)?.actionView?.findViewById<TextView>(
                    R.id.item_title
                )
            }
            val icon = rpMenuItem?.let {
                menu.findItem(it.id)?.actionView?.findViewById<ImageView>(R.id.item_icon)
            }
            setNavItemDesign(activity, true, title, icon)
            drawerLayout?.closeDrawer(Gravity.START)
            false
        }

        menu.findItem(R.id.rp_nav_footer)?.apply {
            actionView?.findViewById<TextView>(R.id.app_version)?.apply { text = RPSdkMenu.appVersion }
            // The footer's version view and input field are looked up separately here; if either
            // is absent, listenForMultiClick does nothing for that part.
            listenForMultiClick(
                activity,
                RPSdkMenu,
                actionView?.findViewById(R.id.app_version),
                actionView?.findViewById(R.id.egg)
            )
        }

        // The subclass hook runs after the listeners are installed and before the user name
        // request starts.
        setSdkWrappers(activity, navView, RPSdkMenu, drawerLayout)
        updateUserName(navView, RPSdkMenu)
    }

    fun isNotNFCDevice(activity: AppCompatActivity): Boolean {
        val nfcAdapter: NfcAdapter? = NfcAdapter.getDefaultAdapter(activity)
        // getDefaultAdapter returns null when the device has no NFC hardware.
        return nfcAdapter == null
    }

    fun resetHeaderPressedDesign(
        activity: AppCompatActivity,
        wrapperView: View,
        imageView: ImageView,
        title: TextView
    ) {
        Log.d(mTag, "resetHeaderPressedDesign")
        // Undoes setHeaderPressedDesign: it clears the tint and filter and restores
        // drawer_text_color.
        wrapperView.backgroundTintList = null
        imageView.colorFilter = null
        title.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.drawer_text_color
            )
        )
    }

    fun resetMenuItemDesign(
        activity: AppCompatActivity,
        navView: NavigationView?
    ) {
        Log.d(mTag, "resetMenuItemDesign")
        navView?.menu?.let {
            // Only top-level items are visited; each one is unchecked and returned to the
            // unselected look.
            for (i in 0 until it.size()) {
                val item = it.getItem(i)
                item.isChecked = false
                val title = navView.menu?.findItem(item.itemId)?.actionView?.findViewById<TextView>(
                    R.id.item_title
                )
                val icon = navView.menu?.findItem(item.itemId)?.actionView?.findViewById<ImageView>(
                    R.id.item_icon
                )
                setNavItemDesign(activity, false, title, icon)
            }
        }
    }

    fun setDrawerListener(
        activity: AppCompatActivity,
        drawerLayout: DrawerLayout?,
        navView: NavigationView?,
        resetHeader: () -> Unit
    ) {
        drawerLayout?.let {
            // Each call adds another listener. Only the close callback acts: it resets every item
            // and then runs the caller's header reset.
            it.addDrawerListener(object : DrawerLayout.DrawerListener {
                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerOpened(drawerView: View) {
                }

                override fun onDrawerClosed(drawerView: View) {
                    resetMenuItemDesign(activity, navView)
                    resetHeader.invoke()
                }

                override fun onDrawerStateChanged(newState: Int) {
                }
            })
        }
    }

    fun setHeaderPressedDesign(
        activity: AppCompatActivity,
        wrapperView: View,
        imageView: ImageView,
        title: TextView
    ) {
        Log.d(mTag, "setHeaderPressedDesign wrapperView ${wrapperView}")
        // Tints the wrapper with drawer_primary_color and turns both icon and title
        // welsalio_background_1; resetHeaderPressedDesign reverses all three.
        wrapperView.backgroundTintList =
            ColorStateList.valueOf(
                ResourcesCompat.getColor(
                    activity.resources,
                    R.color.drawer_primary_color,
                    null
                )
            )
        imageView.setColorFilter(
            ContextCompat.getColor(
                activity,
                R.color.welsalio_background_1
            )
        )
        title.setTextColor(
            ContextCompat.getColor(
                activity,
                R.color.welsalio_background_1
            )
        )
    }

    fun updateUserName(navView: NavigationView, RPSdkMenu: RPMenu) {
        val userNameView =
            navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_user_name)!!
        // The view is captured once and updated whenever fetchUserGreetings invokes the callback,
        // with the phone number used when the name is null.
        RPSdkMenu.fetchUserGreetings { userName: String? ->
            updateUserNameLambda(userNameView, RPSdkMenu, userName)
        }
    }

    companion object {
        const val sdkIdIsrapass = 1001
        const val sdkIdMivara = 1002
        const val sdkIdBusnearby = 1003
    }

    abstract fun setSdkWrappers(
        activity: AppCompatActivity,
        navView: NavigationView,
        rpSdkMenu: RPMenu,
        drawerLayout: DrawerLayout?
    )
}
