/*
 * Moves the host screen between the SDK's fragments through the single FragmentManager given to
 * the constructor. Most navigateTo methods replace whatever sits in the main_content_fragment
 * container with a new fragment, apply the open transition and record the change on the back stack
 * under a name, so Back restores the previous screen and the pop methods can unwind by name. Some
 * commit with commit, which throws once the host's state has been saved, and others with
 * commitAllowingStateLoss, which still runs then but can be lost if the activity is restored. The
 * checkout methods also read the shared DataRepository to choose which checkout fragment to build.
 */
package co.evmetec.sdk.fragment;

import androidx.annotation.Keep;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.fragment.write.CardWriteContainerFragment;
import co.evmetec.sdk.fragment.write.ConvertCardFragment;
import co.evmetec.sdk.fragment.write.ContractDeleteFragment;
import co.evmetec.sdk.fragment.write.UnlockStoredValueFragment;
import co.evmetec.sdk.fragment.write.WritePredefinedFragment;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.DataRepository;

@Keep
public class RKNavigator {

    private static final String TAG = "RKNavigator";

    private FragmentManager getFragmentManager() {
        return mFragmentManager;
    }

    /**
     * Set once in the constructor; every transaction and pop in this class goes through it.
     */
    private final FragmentManager mFragmentManager;

    /**
     * Records an unnamed back stack entry, so this screen can be left with Back but not popped to
     * by name.
     */
    public void navigateToAcademySelection() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, AcademySelectionFragment.newInstance()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commit();
    }

    /**
     * Tagged "co.evmetec.paymentMethods", the same tag the payment methods screens use.
     * commitAllowingStateLoss lets it run even after the host has saved its state.
     */
    public void navigateToAddPaymentMethod() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        new AddCreditCardFragment(),
                        "co.evmetec.paymentMethods").
                addToBackStack("null").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                commitAllowingStateLoss();
    }

    /**
     * Uses the same string as tag and back stack name, so findFragmentByTag and popBackStack by
     * name both address this screen.
     */
    @Deprecated
    public void navigateToApplyForProfileAge75() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, StudentRenewalFragment3.newInstance(), "applyForProfileAge75").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("applyForProfileAge75").
                commit();
    }

    /**
     * The serial number is passed to the fragment's companion factory; the tag "topupNotPossible"
     * and the back stack name "CancelNotPossible" differ, so each lookup needs the right string.
     */
    public void navigateToCancelNotPossible(String serialNumber) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, CancelTopupNotPossibleFragment.Companion.newInstance(serialNumber), "topupNotPossible").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("CancelNotPossible").
                commit();
    }

    /**
     * Shares the tag "cancelContract" with navigateToPreMamashCancelContract, so a lookup by that
     * tag finds whichever of the two is current.
     */
    public void navigateToCancelTopup() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new CancelTopupFragment(), "cancelContract").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("CancelTopUp").
                commit();
    }

    /**
     * Logs before navigating; this screen and the stored value cancel done screen share the tag
     * "canelTopupDone" but keep distinct back stack names.
     */
    public void navigateToCancelTopupDone() {
        DebugLog.debug(TAG, "navigateToCancelTopupDone");
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new FinishCreditFragment(), "canelTopupDone").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("CancelTopUpDone").
                commit();
    }

    public void navigateToCancelTopupSVCancelDone() {
        DebugLog.debug(TAG, "navigateToCancelTopupSVCancelDone");
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new CancelTopupSvDoneFragment(), "canelTopupDone").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("CancelTopUpSVCancelDone").
                commit();
    }

    /**
     * Convenience overload that always records the card content screen on the back stack.
     */
    public void navigateToCardContent() {
        navigateToCardContent(true);
    }

    /**
     * The transaction is built first and the back stack entry is added only when asked; with false
     * the replace is not recorded, so Back cannot return to the screen it replaced.
     */
    public void navigateToCardContent(boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, RKCardContentFragment.newInstance(), "rkCardContent").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack) {
            fragmentTransaction.addToBackStack("backStackCardContent");
        }
        fragmentTransaction.commit();
    }

    /**
     * Commits allowing state loss, so it can be called after the host has saved its state.
     */
    public void navigateToCardRenewal() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        CardRenewalFragment.newInstance(),
                        "cardRenewalContainerFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("cardRenewal").
                commitAllowingStateLoss();
    }

    /**
     * Reads isRefundAvailable from the repository on every call and passes it to
     * FragmentFactory.create, whose result builds the checkout fragment for the area; the flag is
     * not cached between calls.
     */
    public void navigateToCheckout(int contractAreaId, boolean isFromStore) {
        boolean isRefundAvailable = getRepository().isRefundAvailable();
        getFragmentManager().beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        FragmentFactory.
                                create(isRefundAvailable).
                                createFragment(contractAreaId, isFromStore),
                        "contractDetails").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackContractAreas").
                commit();
    }

    /**
     * Same as the two-argument overload, but also passes the card contract serial through
     * createFragmentWithExtra.
     */
    public void navigateToCheckout(int contractAreaId, boolean isFromStore, int cardContractSerial) {
        boolean isRefundAvailable = getRepository().isRefundAvailable();
        getFragmentManager().beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        FragmentFactory.
                                create(isRefundAvailable).
                                createFragmentWithExtra(contractAreaId, isFromStore, cardContractSerial),
                        "contractDetails").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackContractAreas").
                commit();
    }


    /**
     * Builds the war compensation checkout directly, without consulting the refund flag, yet uses
     * the same tag and back stack name as navigateToCheckout.
     */
    public void navigateToCheckoutWC(int contractAreaId) {
        getFragmentManager().beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        RKCheckoutContractWarCompensationFragment.newInstance(contractAreaId),
                        "contractDetails"
                ).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackContractAreas").
                commit();
    }

    /**
     * Shows ContractDetailsFragment under the tag "contractDetails", which the checkout methods
     * also use.
     */
    public void navigateToCodeCouponCheck() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractDetailsFragment.newInstance(),
                        "contractDetails").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("codeCouponCheck").
                commit();
    }

    public void navigateToCompensationStudent() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new ContractStoreListFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("studentCompensation").
                commit();
    }

    /**
     * Passes true as the second argument of ContractMapFragment.newInstance;
     * navigateToRKPredefinedMap uses the same tag "Areas" and back stack name.
     */
    public void navigateToContractAreasMap(int contractId) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractMapFragment.newInstance(contractId, true),
                        "Areas").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackContractAreas").
                commit();
    }

    /**
     * The renewal flag is only forwarded to ContractEventsFragment.newInstance; no tag is set, so
     * this screen can be reached by back stack name only.
     */
    public void navigateToContractEvents(boolean renewal) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractEventsFragment.newInstance(renewal)).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractEvents").
                commit();
    }

    public void navigateToContractStoreContracts() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new StoreContractsFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractStoreContracts").
                commit();
    }

    public void navigateToContractStoreGroupedContracts() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractStoreFragment.newInstance()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractStoreGroupedContracts").
                commit();
    }

    public void navigateToContractStoreInGroupWC() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new ContractStoreWcFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractStoreInGroupWC").
                commit();
    }

    public void navigateToContractStoreMain() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractStoreMainFragment.newInstance()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractsSearch").
                commit();
    }

    /**
     * Records the back stack name "ContractStoreContracts", the same as
     * navigateToContractStoreContracts, so popping by that name stops at whichever of the two was
     * pushed last.
     */
    public void navigateToContractStoreWarCompensation() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new ContractStoreFragment2()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractStoreContracts").
                commit();
    }

    public void navigateToContractValues() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, ContractValuesFragment.newInstance()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("ContractsStoreValues").
                commit();
    }

    public void navigateToConvertMivaraCard() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new ConvertCardFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("convertMivara").
                commitAllowingStateLoss();
    }

    /**
     * Commits allowing state loss, like navigateToConvertMivaraCard.
     */
    public void navigateToConvertMivaraUser() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new ConvertMivaraUserFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("convertMivaraUser").
                commitAllowingStateLoss();
    }

    public void navigateToCoupons() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        CouponsFragment.newInstance()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("Coupons").
                commit();
    }

    /**
     * Records an unnamed back stack entry and allows state loss; navigateToSettings reuses its tag
     * "customerSupportFragment".
     */
    public void navigateToCustomerSupport() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContactSupportFragment.newInstance(),
                        "customerSupportFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commitAllowingStateLoss();
    }

    /**
     * Uses the tag "cardWriteFragment" and back stack name "backStackWriteToCard" shared with the
     * Mivara writing methods.
     */
    public void navigateToDeleteContract() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        ContractDeleteFragment.newInstance(),
                        "cardWriteFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackWriteToCard").
                commitAllowingStateLoss();
    }

    public void navigateToOpenAccountDone() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new OpenAccountApprovedFragment(), "openAccountApproved").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("openAccountApproved").
                commit();
    }

    /**
     * Sets no transition. addToBackStack comes before replace, which is fine because the entry
     * covers the whole transaction when it is committed. The tag matches the one
     * navigateToAddPaymentMethod and PaymentMethodsFragment use.
     */
    public void navigateToPaymentMethods() {
        getFragmentManager().
                beginTransaction().
                addToBackStack("paymentMethods").
                replace(ResourceIds.main_content_fragment,
                        PaymentMethodsFragment.newInstance(),
                        "co.evmetec.paymentMethods").
                commit();
    }

    public void navigateToPreMamashCancelContract(CardContractDisplay cardContractDisplay) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        CancelContractFragment.newInstance(cardContractDisplay),
                        "cancelContract").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("CancelContract").
                commit();
    }

    /**
     * The boxed serial number is passed as is to PreProfileFragment's companion factory, and the
     * entry is recorded without a name.
     */
    public void navigateToPreProfile(Integer contractSerialNumber) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, PreProfileFragment.Companion.newInstance(contractSerialNumber)).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commit();
    }

    @Deprecated
    public void navigateToRKPredefinedMap(int profileSerialNumber) {
        getFragmentManager().
                beginTransaction().
                replace(
                        ResourceIds.main_content_fragment,
                        MapFragment.newInstance(profileSerialNumber),
                        "Areas").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackContractAreas").
                commit();
    }

    /**
     * Uses "mivaraCloseAccount" as both tag and back stack name, which is the name popCloseAccount
     * pops back to.
     */
    public void navigateToMivaraOpenAccount() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new RKOpenAccountFragment(), "mivaraCloseAccount").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("mivaraCloseAccount").
                commit();
    }

    public void navigateToMivaraPredefinedWriting() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        new WritePredefinedFragment(),
                        "cardWriteFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackWriteToCard").
                commitAllowingStateLoss();
    }

    /**
     * Same tag, back stack name and state-loss commit as the preorder variant, but with no
     * arguments for the fragment.
     */
    public void navigateToMivaraWriting() {
        getFragmentManager().beginTransaction().replace(ResourceIds.main_content_fragment,
                CardWriteContainerFragment.newInstance(),
                "cardWriteFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackWriteToCard").
                commitAllowingStateLoss();
    }

    /**
     * evmetecTicketId must be a decimal integer string: Integer.valueOf throws
     * NumberFormatException for null or for input such as "12a" before any transaction begins, so
     * nothing is shown. For "42", the fragment gets 42 together with the other three strings
     * unchanged.
     */
    public void navigateToMivaraWritingWithPreorder(
            String preOrderId,
            String evmetecTicketId,
            String authToken,
            String mivaraNumber) {
        int idInteger;
        idInteger = Integer.valueOf(evmetecTicketId);
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        CardWriteContainerFragment.newInstanceWithArgs(preOrderId, idInteger, authToken, mivaraNumber),
                        "cardWriteFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("backStackWriteToCard").
                commitAllowingStateLoss();
    }

    /**
     * Reuses the tag "customerSupportFragment" for the settings screen and records an unnamed back
     * stack entry.
     */
    public void navigateToSettings() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        new BnbSettingsFragment(),
                        "customerSupportFragment").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commit();
    }

    public void navigateToStoredValueUnlock() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new UnlockStoredValueFragment()).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("storedValueUnlock").
                commitAllowingStateLoss();
    }

    /**
     * The token goes only to the fragment's factory; unlike the other deprecated screens, this one
     * sets no tag.
     */
    @Deprecated
    public void navigateToStudentRenewal(String token) {
        StudentRenewalFragment2 studentRenewalFragment = StudentRenewalFragment2.newInstance(token);
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, studentRenewalFragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("studentRenewal").
                commit();
    }

    @Deprecated
    public void navigateToStudentRenewalWithIdCheck() {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment,
                        new StudentRenewalFragment(),
                        "studentWithIdCheck").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commitAllowingStateLoss();
    }

    /**
     * All four arguments are forwarded to NativeCameraFragment; backStackName is only passed on,
     * while this transaction itself is recorded without a name.
     */
    public void navigateToTakePictureForProfile(String profileName,
                                                String profileAdditionalText,
                                                String backStackName,
                                                boolean uploadImageOnTakePictureComplete) {
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, NativeCameraFragment.newInstance(profileName, profileAdditionalText, backStackName, uploadImageOnTakePictureComplete)).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commitAllowingStateLoss();
    }

    public void navigateToTwoFactorAuthSms() {
    }

    /**
     * Logs before navigating; the tag "warCompensation" and the back stack name "WarCompensation"
     * differ only in case.
     */
    public void navigateToWarCompensation() {
        DebugLog.debug(TAG, "navigateToWarCompensation");
        getFragmentManager().
                beginTransaction().
                replace(ResourceIds.main_content_fragment, new WarCompensationFragment(), "warCompensation").
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack("WarCompensation").
                commit();
    }

    /**
     * Looks up the shared DataRepository through the SDK singleton on each call rather than
     * holding a reference.
     */
    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * A null name with the inclusive flag removes every back stack entry, returning to the state
     * before the first recorded transaction.
     */
    public void popBackStackToStart() {
        getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * Pops the entries above the one named "mivaraCloseAccount", which navigateToMivaraOpenAccount
     * pushes; if no entry has that name, nothing is popped.
     */
    public void popCloseAccount() {
        getFragmentManager().popBackStack("mivaraCloseAccount", 1);
    }

    /**
     * Keeps only the given manager, which every later call uses.
     */
    public RKNavigator(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
