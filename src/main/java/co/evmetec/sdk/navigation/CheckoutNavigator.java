/*
 * Moves checkout on by clearing the whole back stack of the given fragment manager.
 * openPurchaseSuccess then puts the success screen in the main content area. openChangeMivaRa only
 * clears the stack, leaving whatever the bottom entry shows.
 */
package co.evmetec.sdk.navigation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.PrePaidFinishFragment;

/** Where the pre-order checkout goes next: the purchase's success screen, or back to the choice of card. */
public class CheckoutNavigator {

    private final FragmentManager fragmentManager;

    public CheckoutNavigator(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void openPurchaseSuccess() {
        // A null name with the inclusive flag pops every entry, and the replace below is not added
        // to the back stack.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        fragmentManager.
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new PrePaidFinishFragment(), "prePaidFinish").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                commitAllowingStateLoss();
    }

    public void openChangeMivaRa() {
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
