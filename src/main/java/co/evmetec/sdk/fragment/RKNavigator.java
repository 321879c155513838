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

    private final FragmentManager mFragmentManager;

    public void navigateToAcademySelection() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, AcademySelectionFragment.newInstance()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                h();
    }

    public void navigateToAddPaymentMethod() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        new AddCreditCardFragment(),
                        "co.evmetec.paymentMethods").
                g("null").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                i();
    }

    @Deprecated
    public void navigateToApplyForProfileAge75() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, StudentRenewalFragment3.newInstance(), "applyForProfileAge75").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("applyForProfileAge75").
                h();
    }

    public void navigateToCancelNotPossible(String serialNumber) {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, CancelTopupNotPossibleFragment.Companion.newInstance(serialNumber), "topupNotPossible").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("CancelNotPossible").
                h();
    }

    public void navigateToCancelTopup() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new CancelTopupFragment(), "cancelContract").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("CancelTopUp").
                h();
    }

    public void navigateToCancelTopupDone() {
        DebugLog.debug(TAG, "navigateToCancelTopupDone");
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new FinishCreditFragment(), "canelTopupDone").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("CancelTopUpDone").
                h();
    }

    public void navigateToCancelTopupSVCancelDone() {
        DebugLog.debug(TAG, "navigateToCancelTopupSVCancelDone");
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new CancelTopupSvDoneFragment(), "canelTopupDone").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("CancelTopUpSVCancelDone").
                h();
    }

    public void navigateToCardContent() {
        navigateToCardContent(true);
    }

    public void navigateToCardContent(boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, RKCardContentFragment.newInstance(), "rkCardContent").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        if (addToBackStack) {
            fragmentTransaction.g("backStackCardContent");
        }
        fragmentTransaction.h();
    }

    public void navigateToCardRenewal() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        CardRenewalFragment.newInstance(),
                        "cardRenewalContainerFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("cardRenewal").
                i();
    }

    public void navigateToCheckout(int contractAreaId, boolean isFromStore) {
        boolean isRefundAvailable = getRepository().isRefundAvailable();
        getFragmentManager().q().
                q(ResourceIds.main_content_fragment,
                        FragmentFactory.
                                create(isRefundAvailable).
                                createFragment(contractAreaId, isFromStore),
                        "contractDetails").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackContractAreas").
                h();
    }

    public void navigateToCheckout(int contractAreaId, boolean isFromStore, int cardContractSerial) {
        boolean isRefundAvailable = getRepository().isRefundAvailable();
        getFragmentManager().q().
                q(ResourceIds.main_content_fragment,
                        FragmentFactory.
                                create(isRefundAvailable).
                                createFragmentWithExtra(contractAreaId, isFromStore, cardContractSerial),
                        "contractDetails").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackContractAreas").
                h();
    }


    public void navigateToCheckoutWC(int contractAreaId) {
        getFragmentManager().q().
                q(ResourceIds.main_content_fragment,
                        RKCheckoutContractWarCompensationFragment.newInstance(contractAreaId),
                        "contractDetails"
                ).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackContractAreas").
                h();
    }

    public void navigateToCodeCouponCheck() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        ContractDetailsFragment.newInstance(),
                        "contractDetails").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("codeCouponCheck").
                h();
    }

    public void navigateToCompensationStudent() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new ContractStoreListFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("studentCompensation").
                h();
    }

    public void navigateToContractAreasMap(int contractId) {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        ContractMapFragment.newInstance(contractId, true),
                        "Areas").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackContractAreas").
                h();
    }

    public void navigateToContractEvents(boolean renewal) {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment,
                        ContractEventsFragment.newInstance(renewal)).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractEvents").
                h();
    }

    public void navigateToContractStoreContracts() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new StoreContractsFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractStoreContracts").
                h();
    }

    public void navigateToContractStoreGroupedContracts() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment,
                        ContractStoreFragment.newInstance()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractStoreGroupedContracts").
                h();
    }

    public void navigateToContractStoreInGroupWC() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new ContractStoreWcFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractStoreInGroupWC").
                h();
    }

    public void navigateToContractStoreMain() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment,
                        ContractStoreMainFragment.newInstance()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractsSearch").
                h();
    }

    public void navigateToContractStoreWarCompensation() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new ContractStoreFragment2()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractStoreContracts").
                h();
    }

    public void navigateToContractValues() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, ContractValuesFragment.newInstance()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("ContractsStoreValues").
                h();
    }

    public void navigateToConvertMivaraCard() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new ConvertCardFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("convertMivara").
                i();
    }

    public void navigateToConvertMivaraUser() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new ConvertMivaraUserFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("convertMivaraUser").
                i();
    }

    public void navigateToCoupons() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment,
                        CouponsFragment.newInstance()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("Coupons").
                h();
    }

    public void navigateToCustomerSupport() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        ContactSupportFragment.newInstance(),
                        "customerSupportFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                i();
    }

    public void navigateToDeleteContract() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        ContractDeleteFragment.newInstance(),
                        "cardWriteFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackWriteToCard").
                i();
    }

    public void navigateToOpenAccountDone() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new OpenAccountApprovedFragment(), "openAccountApproved").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("openAccountApproved").
                h();
    }

    public void navigateToPaymentMethods() {
        getFragmentManager().
                q().
                g("paymentMethods").
                q(ResourceIds.main_content_fragment,
                        PaymentMethodsFragment.newInstance(),
                        "co.evmetec.paymentMethods").
                h();
    }

    public void navigateToPreMamashCancelContract(CardContractDisplay cardContractDisplay) {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        CancelContractFragment.newInstance(cardContractDisplay),
                        "cancelContract").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("CancelContract").
                h();
    }

    public void navigateToPreProfile(Integer contractSerialNumber) {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, PreProfileFragment.Companion.newInstance(contractSerialNumber)).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                h();
    }

    @Deprecated
    public void navigateToRKPredefinedMap(int profileSerialNumber) {
        getFragmentManager().
                q().
                q(
                        ResourceIds.main_content_fragment,
                        MapFragment.newInstance(profileSerialNumber),
                        "Areas").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackContractAreas").
                h();
    }

    public void navigateToMivaraOpenAccount() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new RKOpenAccountFragment(), "mivaraCloseAccount").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("mivaraCloseAccount").
                h();
    }

    public void navigateToMivaraPredefinedWriting() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        new WritePredefinedFragment(),
                        "cardWriteFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackWriteToCard").
                i();
    }

    public void navigateToMivaraWriting() {
        getFragmentManager().q().q(ResourceIds.main_content_fragment,
                CardWriteContainerFragment.newInstance(),
                "cardWriteFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackWriteToCard").
                i();
    }

    public void navigateToMivaraWritingWithPreorder(
            String preOrderId,
            String evmetecTicketId,
            String authToken,
            String mivaraNumber) {
        int idInteger;
        idInteger = Integer.valueOf(evmetecTicketId);
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        CardWriteContainerFragment.newInstanceWithArgs(preOrderId, idInteger, authToken, mivaraNumber),
                        "cardWriteFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("backStackWriteToCard").
                i();
    }

    public void navigateToSettings() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        new BnbSettingsFragment(),
                        "customerSupportFragment").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                h();
    }

    public void navigateToStoredValueUnlock() {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, new UnlockStoredValueFragment()).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("storedValueUnlock").
                i();
    }

    @Deprecated
    public void navigateToStudentRenewal(String token) {
        StudentRenewalFragment2 studentRenewalFragment = StudentRenewalFragment2.newInstance(token);
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, studentRenewalFragment).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("studentRenewal").
                h();
    }

    @Deprecated
    public void navigateToStudentRenewalWithIdCheck() {
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment,
                        new StudentRenewalFragment(),
                        "studentWithIdCheck").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                i();
    }

    public void navigateToTakePictureForProfile(String profileName,
                                                String profileAdditionalText,
                                                String backStackName,
                                                boolean uploadImageOnTakePictureComplete) {
        getFragmentManager().
                q().
                p(ResourceIds.main_content_fragment, NativeCameraFragment.newInstance(profileName, profileAdditionalText, backStackName, uploadImageOnTakePictureComplete)).
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g(null).
                i();
    }

    public void navigateToTwoFactorAuthSms() {
    }

    public void navigateToWarCompensation() {
        DebugLog.debug(TAG, "navigateToWarCompensation");
        getFragmentManager().
                q().
                q(ResourceIds.main_content_fragment, new WarCompensationFragment(), "warCompensation").
                v(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                g("WarCompensation").
                h();
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    public void popBackStackToStart() {
        getFragmentManager().l1(null, 0);
    }

    public void popCloseAccount() {
        getFragmentManager().l1("mivaraCloseAccount", 1);
    }

    public RKNavigator(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }
}
