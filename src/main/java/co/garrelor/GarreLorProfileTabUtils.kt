package co.garrelor

import android.view.MenuItem
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import co.evmetec.sdk.ResourceIds

@Keep
object GarreLorProfileTabUtils : GarreLorUtils() {

    /**
     * Handles selection of bottom bar items.
     *
     * @param activity the current activity
     * @param item the selected menu item
     *
     * @return true if the item selection was handled, false otherwise
     */
    private fun onBottomBarItemSelected(
        activity: AppCompatActivity,
        item: MenuItem
    ): Boolean {
        var isHandled = false
        when (item.itemId) {
            // Selecting the profile item runs no action. It is only reported as handled, so the
            // item stays selected.
            ResourceIds.rp_bottom_bar_item_profile -> {
                isHandled = true
            }
            ResourceIds.rp_bottom_bar_item_mivara -> {
                // If no action is registered, the call is skipped, but the item is still reported
                // as handled and shown as selected.
                getMivaraAction()?.invoke(activity)
                // Check if a callback is set for opening MivaRa
                // if is set, invoke the callback
                isHandled = true
            }
            ResourceIds.rp_bottom_bar_item_israpass -> {
                getIsrapassAction()?.invoke(activity)
                // Check if a callback is set for opening IsraPass
                // if is set, invoke the callback
                isHandled = true
            }
            ResourceIds.rp_bottom_bar_item_bnb -> {
                getBusNearbyAction()?.invoke(activity)
                // Check if a callback is set for opening BNB
                // if is set, invoke the callback
                isHandled = true
            }
        }
        // Any other id returns false, which tells BottomNavigationView not to select that item.
        return isHandled
    }

    /**
     * Sets the item selection listener of the bottom bar.
     *
     * @param activity the current activity
     * @param bottomNavigationView the bottom navigation view
     * that need to handle selection
     *
     */
    override fun setBottomBarItems(activity: AppCompatActivity, bottomNavigationView: BottomNavigationView,
        onProfile: (() -> Unit)?, onIsrapass: (() -> Unit)?, onBusNearby: (() -> Unit)?) {
        // This replaces any listener set earlier on this view. The activity is captured here and
        // passed to every action.
        bottomNavigationView.setOnItemSelectedListener { item ->
            onBottomBarItemSelected(activity, item) }
    }
}
