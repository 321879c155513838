/*
 * Routes bottom navigation taps to shared callbacks. One listener maps each known menu item ID to
 * a tab constant, reports that tab through the tab-selected hook and runs the tab's action. Both
 * callbacks come from base class getters and are skipped when null.
 */
package co.garrelor

import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import co.evmetec.sdk.ResourceIds
import settings.IconSettings

@Keep
object RKTabUtils : GarreLorUtils() {

    /**
     * Setting the listener here replaces any item-selected listener the bar already had.
     */
    override fun setBottomBarItems(
        activity: AppCompatActivity, bottomNavigationView: BottomNavigationView,
        onProfile: (() -> Unit)?,
        onIsrapass: (() -> Unit)?,
        onBusNearby: (() -> Unit)?
    ) {
        // Show the menu icons in their own colors instead of tinting them
        if (IconSettings.useOriginalIconColors()) {
            bottomNavigationView.itemIconTintList = null
        }
        // Returning true shows the tapped item as selected, while unknown IDs return false so the
        // bar keeps its current selection.
        bottomNavigationView.setOnItemSelectedListener { item ->
            when (item.itemId) {
                ResourceIds.rp_bottom_bar_item_profile -> {
                    getOnTabSelected()?.invoke(activity, BottomTabs.TAB_PROFILE)
                    getProfileAction()?.invoke(activity)
                }

                ResourceIds.rp_bottom_bar_item_mivara -> {
                    getOnTabSelected()?.invoke(activity, BottomTabs.TAB_MIVARA)
                    getMivaraAction()?.invoke(activity)
                }

                ResourceIds.rp_bottom_bar_item_bnb -> {
                    // Here the action runs before the tab-selected hook, the reverse of the other
                    // branches.
                    getBusNearbyAction()?.invoke(activity)
                    getOnTabSelected()?.invoke(activity, BottomTabs.TAB_BUS_NEARBUY)
                }

                ResourceIds.rp_bottom_bar_item_israpass -> {
                    getOnTabSelected()?.invoke(activity, BottomTabs.TAB_ISRAPASS)
                    getIsrapassAction()?.invoke(activity)
                }

                else -> return@setOnItemSelectedListener false
            }

            true
        }
    }
}
