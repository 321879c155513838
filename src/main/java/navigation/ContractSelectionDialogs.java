package navigation;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.fragment.AddMivaRaFragment;
import co.evmetec.sdk.fragment.ChooseContractFragment;
import co.evmetec.sdk.fragment.ContractTypesFragment;
import co.evmetec.sdk.fragment.PrePaidChooseProfileFragment;
import co.evmetec.sdk.fragment.PrePaidStationsFragment;
import co.evmetec.sdk.fragment.PrepaidContractsFragment;
import co.evmetec.sdk.fragment.RKPrePaidCheckoutFragment;

/**
 * The screens of the pre-order flow (choose a MivaRa, its profile, a contract type, a contract, its service point,
 * the checkout), each replacing the last in the activity's main content.
 */
public class ContractSelectionDialogs {

    private final FragmentManager fragmentManager;

    public ContractSelectionDialogs(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    private void show(Fragment fragment, String name) {
        fragmentManager.beginTransaction()
                .replace(ResourceIds.main_content_fragment, fragment, name)
                .addToBackStack(name)
                .commit();
    }

    /** Add a MivaRa number, or choose another one of the user's */
    public void openNewContract() {
        show(AddMivaRaFragment.newInstance(), "addMivaRa");
    }

    public void showHistory() {
        openNewContract();
    }

    /** The chosen MivaRa: choose the profile of the pre-order */
    public void continueWithSelectedMivaRa() {
        show(PrePaidChooseProfileFragment.newInstance(), "preOrderChooseProfile");
    }

    /** The contract types (primary groups) */
    public void showContractSelection() {
        show(ContractTypesFragment.newInstance(), "preOrderContractTypes");
    }

    /** The profile is chosen: on to its contract types */
    public void closeContractSelection() {
        showContractSelection();
    }

    /** About the contract types, over the current screen */
    public void showInfo() {
        Fragment current = fragmentManager.findFragmentById(ResourceIds.main_content_fragment);
        if (current == null || current.getContext() == null) {
            return;
        }
        new AlertDialog.Builder(current.requireContext())
                .setMessage(SdkStringIds.rk_contract_info)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** A stored value group: its values */
    public void openStandaloneContract() {
        show(ChooseContractFragment.newInstance(), "preOrderValues");
    }

    public void openSubGroups() {
        show(new PrepaidContractsFragment(), "preOrderContracts");
    }

    public void openContracts() {
        show(new PrepaidContractsFragment(), "preOrderContracts");
    }

    public void openContract(int contractId, boolean isCreditValue) {
        navigateToCheckout(contractId, isCreditValue);
    }

    /** The chosen contract: first where the card is to be charged (the pre-order names its service point) */
    public void navigateToCheckout(int contractId, boolean isCreditValue) {
        show(PrePaidStationsFragment.newInstance(contractId, isCreditValue), "preOrderStations");
    }

    /** The service point is chosen: the checkout */
    public void openCheckout(int contractId, boolean isCreditValue) {
        show(RKPrePaidCheckoutFragment.newInstance(contractId, isCreditValue), "preOrderCheckout");
    }
}
