/*
 * Sets up the SDK navigation drawer header. It sets the drawer background and looks up three fixed
 * entries in the first header view, each with a wrapper, title and icon. Main menu items with
 * matching ids supply each entry's title and click handler, which applies the inherited pressed
 * design and closes the start drawer. Every entry is then decorated, the NFC dependent entry is
 * hidden when needed, and each entry gets a drawer listener that resets its design.
 */
package co.welsalio

import android.view.View
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.appcompat.widget.LinearLayoutCompat
import android.widget.ImageView
import android.widget.TextView
import com.google.android.material.navigation.NavigationView
import ui.HeaderWrapperDecorator
import co.evmetec.sdk.R

/**
 * Drawer utilities that set the drawer background, fill the SDK header entries from the
 * main menu items, wire their click handling and reset their pressed design through
 * drawer listeners.
 */
@Keep
object RKDrawerUtils : WelsaLioUtils() {
    /**
     * Every findViewById result is forced with !!, so a header layout missing any of the nine ids
     * throws a NullPointerException during setup, before any handler is wired.
     */
    override fun setSdkWrappers(
        activity: AppCompatActivity,
        navView: NavigationView,
        israpssMenu: RPMenu,
        layout: DrawerLayout?
    ) {
        // Drawer background
        navView.setBackgroundResource(R.drawable.welsalio_background_1)

        // Create references to the menu item wrappers
        val israpassWrapper =
            navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_israpass_wrapper)!!
        val mivaraWrapper =
            navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_mivara_wrapper)!!
        val busnearbyWrapper =
            navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_busnearby_wrapper)!!

        // Create references to title elements
        val israpassTitle =
            navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_israpass_title)!!
        val mivaraTitle =
            navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_mivara_title)!!
        val busnearbyTitle =
            navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_busnearby_title)!!

        // Create references to icons
        val israpassIcon =
            navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_israpass_icon)!!
        val mivaraIcon =
            navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_mivara_icon)!!
        val busnearbyIcon =
            navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_busnearby_icon)!!

        // Set titles and click listeners from the main menu items
        val mainMenuItems = israpssMenu.mainMenuItems
        // A null item list skips only the titles and click handlers. Decoration, NFC hiding and
        // the drawer listeners below still run, so the entries keep their layout text and get no
        // click handler from here.
        if (mainMenuItems != null) {
            // Items are matched by id alone, and ids other than 1001 to 1003 are ignored. A
            // repeated id overwrites the earlier title and replaces the earlier click listener, so
            // the last matching item wins.
            for (item in mainMenuItems) {
                // Menu item ids of the three SDK header entries
                when (item.id) {
                    1001 -> {
                        israpassTitle.text = item.title
                        // The pressed design is applied before the drawer closes. With a null
                        // layout, the safe call skips closing and only the design changes.
                        israpassWrapper.setOnClickListener {
                            setHeaderPressedDesign(activity, israpassWrapper!!, israpassIcon!!, israpassTitle!!)
                            layout?.closeDrawer(GravityCompat.START)
                        }
                    }
                    1002 -> {
                        mivaraTitle.text = item.title
                        val mivaraIconView = mivaraIcon
                        mivaraWrapper.setOnClickListener {
                            setHeaderPressedDesign(activity, mivaraWrapper!!, mivaraIconView!!, mivaraTitle!!)
                            layout?.closeDrawer(GravityCompat.START)
                        }
                    }
                    1003 -> {
                        busnearbyTitle.text = item.title
                        busnearbyWrapper.setOnClickListener {
                            setHeaderPressedDesign(activity, busnearbyWrapper!!, busnearbyIcon!!, busnearbyTitle!!)
                            layout?.closeDrawer(GravityCompat.START)
                        }
                    }
                    else -> {
                        // Default case, nothing to do
                    }
                }
            }
        }

        HeaderWrapperDecorator.decorate(israpassWrapper!!)
        HeaderWrapperDecorator.decorate(mivaraWrapper!!)
        HeaderWrapperDecorator.decorate(busnearbyWrapper!!)

        // Hide the NFC dependent entry on devices without NFC
        if (isNotNFCDevice(activity)) {
            // GONE removes the entry from the layout, so the click listener set above can no
            // longer fire. The entry is still decorated and still gets a reset listener.
            mivaraWrapper.visibility = View.GONE
        }

        // Reset the header designs through drawer listeners
        setDrawerListener(
            activity,
            layout,
            navView,
            { resetHeaderPressedDesign(activity, israpassWrapper, israpassIcon, israpassTitle) }
        )
        // Each entry gets its own setDrawerListener call with the same layout and navigation view.
        // The calls differ only in which wrapper, icon and title the reset lambda targets.
        setDrawerListener(
            activity,
            layout,
            navView,
            { resetHeaderPressedDesign(activity, mivaraWrapper, mivaraIcon, mivaraTitle) }
        )
        setDrawerListener(
            activity,
            layout,
            navView,
            { resetHeaderPressedDesign(activity, busnearbyWrapper, busnearbyIcon, busnearbyTitle) }
        )
    }
}
