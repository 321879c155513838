/*
 * Picks the checkout fragment class from a flag fixed at creation: true gives
 * CheckoutContractFragment, false gives CheckoutContractFragment2.
 */
package co.evmetec.sdk.fragment;

import androidx.fragment.app.Fragment;

public class FragmentFactory {
    private static FragmentFactory instance;
    private final boolean newUi;


    private FragmentFactory(boolean newUi) {
        this.newUi = newUi;
    }

    /**
     * Each call replaces the static instance with a new factory and returns that new factory.
     */
    public static FragmentFactory create(boolean newUi){
        instance = new FragmentFactory(newUi);
        return instance;
    }

    public Fragment createFragment(int contractid, boolean showuseValueOnLoad) {

        return newUi ? CheckoutContractFragment.newInstance(contractid, showuseValueOnLoad)
                : CheckoutContractFragment2.newInstance(contractid, showuseValueOnLoad);
    }

    /**
     * Makes the same choice with an amount added; the older class builds this case through
     * newFlexInstance.
     */
    public Fragment createFragmentWithExtra(int contractid, boolean showuseValueOnLoad, int amount) {
        return newUi ? CheckoutContractFragment.newInstance(contractid, showuseValueOnLoad, amount)
                : CheckoutContractFragment2.newFlexInstance(contractid, showuseValueOnLoad, amount);
    }
}
