/*
 * Sets up three header entries in a navigation drawer from a menu object, using header 0 of the
 * given NavigationView. setSdkWrappers resolves each entry's wrapper, title and icon, copies
 * titles from the menu items with ids 1001 to 1003, and attaches click handlers that mark the
 * tapped entry as pressed and close the drawer. Afterwards all wrappers are decorated, the mivara
 * entry is hidden on devices where isNotNFCDevice is true, and drawer callbacks are registered to
 * clear the pressed design.
 */
package co.welsalio

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout

import com.google.android.material.navigation.NavigationView

import ui.HeaderWrapperDecorator
import co.evmetec.sdk.R

@Keep
object NBDrawerUtils : WelsaLioUtils() {

    /**
     * The header layout at index 0 must hold every id looked up below; otherwise a !! throws a
     * NullPointerException. If drawer is null, taps still restyle the entries but nothing closes.
     */
    override fun setSdkWrappers(
        activity: AppCompatActivity,
        navView: NavigationView,
        israpssMenu: RPMenu,
        drawer: DrawerLayout?
    ) {
        navView.setBackgroundResource(R.drawable.welsalio_background_1)

        val israpassWrapper = navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_israpass_wrapper)!!
        val mivaraWrapper = navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_mivara_wrapper)!!
        val busnearbyWrapper = navView.getHeaderView(0).findViewById<LinearLayoutCompat>(R.id.menu_header_sdk_busnearby_wrapper)!!

        val israpassTitle = navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_israpass_title)!!
        val mivaraTitle = navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_mivara_title)!!
        val busnearbyTitle = navView.getHeaderView(0).findViewById<TextView>(R.id.menu_header_sdk_busnearby_title)!!

        val israpassIcon = navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_israpass_icon)!!
        val mivaraIcon = navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_mivara_icon)!!
        val busnearbyIcon = navView.getHeaderView(0).findViewById<ImageView>(R.id.menu_header_sdk_busnearby_icon)!!

        // A null mainMenuItems sets no titles and no click listeners. Ids outside 1001 to 1003 are
        // ignored, and a later item with the same id replaces the earlier title and listener.
        israpssMenu.mainMenuItems?.forEach { item ->
            when (item.id) {
                1001 -> {
                    israpassTitle.text = item.title

                    // A tap applies the pressed design to this entry's wrapper, icon and title
                    // only, then closes the drawer at GravityCompat.START.
                    israpassWrapper.setOnClickListener {
                        setHeaderPressedDesign(activity, israpassWrapper, israpassIcon, israpassTitle)

                        drawer?.let {
                            it.closeDrawer(GravityCompat.START)
                        }
                    }
                }
                1002 -> {
                    mivaraTitle.text = item.title

                    mivaraWrapper.setOnClickListener {
                        setHeaderPressedDesign(activity, mivaraWrapper, mivaraIcon, mivaraTitle)

                        drawer?.let {
                            it.closeDrawer(GravityCompat.START)
                        }
                    }
                }
                1003 -> {
                    busnearbyTitle.text = item.title

                    busnearbyWrapper.setOnClickListener {
                        setHeaderPressedDesign(activity, busnearbyWrapper, busnearbyIcon, busnearbyTitle)

                        drawer?.let {
                            it.closeDrawer(GravityCompat.START)
                        }
                    }
                }
            }
        }

        HeaderWrapperDecorator.let {
            it.decorate(israpassWrapper)
            it.decorate(mivaraWrapper)
            it.decorate(busnearbyWrapper)
        }

        // Hiding uses GONE, so the entry takes no space, yet any title and listener assigned above
        // remain.
        if (isNotNFCDevice(activity)) {
            mivaraWrapper.visibility = View.GONE
        }

        // Each entry gets its own call, with a lambda that clears only that entry's pressed
        // design. setDrawerListener decides when the lambda runs.
        setDrawerListener(activity, drawer, navView) {
            resetHeaderPressedDesign(activity, israpassWrapper, israpassIcon, israpassTitle)
        }
        setDrawerListener(activity, drawer, navView) {
            resetHeaderPressedDesign(activity, mivaraWrapper, mivaraIcon, mivaraTitle)
        }
        setDrawerListener(activity, drawer, navView) {
            resetHeaderPressedDesign(activity, busnearbyWrapper, busnearbyIcon, busnearbyTitle)
        }
    }
}
