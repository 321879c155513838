/*
 * Trims a bottom navigation menu and hands its tap handling to a subclass. applyDrawer and
 * applyDrawer2 first drop the mivara item on devices without NFC, then the one tab passed in, and
 * only then call setBottomBarItems to install the listener. The companion holds callbacks shared
 * by every subclass, and listeners read them through the getters at tap time, so values set before
 * or after the menu is built both take effect.
 */
package co.garrelor

import android.content.Context
import android.nfc.NfcAdapter
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import co.evmetec.sdk.ResourceIds

@Keep
abstract class GarreLorUtils {

    /**
     * These slots belong to the abstract class rather than to an instance, so a value set here is
     * seen by both IPTabUtils and RKTabUtils.
     */
    companion object {
        private var profileAction: ((AppCompatActivity) -> Unit)? = null
        private var mivaraAction: ((AppCompatActivity) -> Unit)? = null
        private var busNearbyAction: ((AppCompatActivity) -> Unit)? = null
        private var israpassAction: ((AppCompatActivity) -> Unit)? = null
        private var onTabSelected: ((Context, BottomTabs) -> Unit)? = null

        private var selectedTab: BottomTabs? = null

        fun getProfileAction() = profileAction
        fun getMivaraAction() = mivaraAction
        fun getBusNearbyAction() = busNearbyAction
        fun getIsrapassAction() = israpassAction
        fun getOnTabSelected() = onTabSelected
        fun getSelectedTab() = selectedTab

        /**
         * Each setter overwrites its slot; null clears it, and the listeners skip a null callback
         * through safe calls.
         */
        fun setProfileAction(action: ((AppCompatActivity) -> Unit)?) {
            profileAction = action
        }

        fun setMivaraAction(action: ((AppCompatActivity) -> Unit)?) {
            mivaraAction = action
        }

        fun setBusNearbyAction(action: ((AppCompatActivity) -> Unit)?) {
            busNearbyAction = action
        }

        fun setIsrapassAction(action: ((AppCompatActivity) -> Unit)?) {
            israpassAction = action
        }

        fun setOnTabSelected(listener: ((Context, BottomTabs) -> Unit)?) {
            onTabSelected = listener
        }

        fun setSelectedTab(tab: BottomTabs?) {
            selectedTab = tab
        }
    }

    /**
     * Implementations install the item-selected listener; the three lambdas default to null, so
     * callers may pass any subset.
     */
    abstract fun setBottomBarItems(
        activity: AppCompatActivity,
        bottomNavigationView: BottomNavigationView,
        onProfile: (() -> Unit)? = null,
        onIsrapass: (() -> Unit)? = null,
        onBusNearby: (() -> Unit)? = null,
    )

    /**
     * True when the platform reports no NFC adapter at all; a device with NFC that is only
     * switched off still returns false.
     */
    fun isNotNFCDevice(activity: AppCompatActivity): Boolean {
        val nfcAdapter = NfcAdapter.getDefaultAdapter(activity)
        return nfcAdapter == null
    }

    /**
     * The tabs argument names a tab to hide, not one to select. For example, TAB_ISRAPASS on a
     * device without NFC removes both the mivara and israpass items, leaving profile and bnb.
     */
    fun applyDrawer(
        activity: AppCompatActivity,
        navView: BottomNavigationView,
        tabs: BottomTabs? = null,
    ) {
        if (isNotNFCDevice(activity)) {
            navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_mivara)
        }

        when (tabs) {
            BottomTabs.TAB_PROFILE -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_profile)
            }

            BottomTabs.TAB_MIVARA -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_mivara)
            }

            BottomTabs.TAB_ISRAPASS -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_israpass)
            }

            BottomTabs.TAB_BUS_NEARBUY -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_bnb)
            }

            null -> {}
        }
        // No lambdas are forwarded, so implementations that rely on the per-call callbacks run
        // nothing for those items.
        setBottomBarItems(activity, navView)
    }

    /**
     * Trims the menu the same way as applyDrawer, but forwards the three lambdas so the
     * implementation can run them on tap.
     */
    fun applyDrawer2(
        activity: AppCompatActivity,
        navView: BottomNavigationView,
        tabs: BottomTabs? = null,
        onProfile: (() -> Unit)? = null,
        onIsrapass: (() -> Unit)? = null,
        onBusNearby: (() -> Unit)? = null,
    ) {
        if (isNotNFCDevice(activity)) {
            navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_mivara)
        }

        when (tabs) {
            BottomTabs.TAB_PROFILE -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_profile)
            }

            BottomTabs.TAB_MIVARA -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_mivara)
            }

            BottomTabs.TAB_ISRAPASS -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_israpass)
            }

            BottomTabs.TAB_BUS_NEARBUY -> {
                navView.menu.removeItem(ResourceIds.rp_bottom_bar_item_bnb)
            }

            null -> {}
        }

        setBottomBarItems(activity, navView, onProfile, onIsrapass, onBusNearby)
    }
}
