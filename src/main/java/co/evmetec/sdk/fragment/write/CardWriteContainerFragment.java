/*
 * Runs the screen that writes a purchased contract to a card over NFC. It reads its arguments,
 * loads two sounds and creates an NFC wrapper in onCreate; it binds the layout in onViewCreated.
 * It shows each stage by swapping a WritingNestedFragment into one content container: waiting,
 * writing, a result status or finished. Wrapper callbacks drive the flow: "ready" shows the
 * writing state, progress feeds the nested fragment's animation, and "write done" goes to
 * onWriteResult. On success the finish animation shows the final state, asks for the temporary
 * card identifier to be deleted and reports the order as completed with the contract price.
 */
package co.evmetec.sdk.fragment.write;

import viewmodel.CardWriteViewModel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.ContractCardLayoutBinding;

import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.StringResIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SkipBackPress;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.adapters.ContractAdapter;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.fragment.HODialogV2;
import co.evmetec.sdk.fragment.ScreenTracker;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.network.v1.CreditCardTempData;
import co.evmetec.sdk.network.v1.CreditCardV1;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.MediaLoader;


import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Also acts as a dialog listener and decides how a back press is handled during and after the
 * write.
 */
public class CardWriteContainerFragment extends Fragment implements HODialogV2.HoDialogListener, SkipBackPress {
    /**
     * Null until initNfc runs in onCreate and again after onDestroy, which is why the public mode
     * methods check it for null first.
     */
    private HONativeNFCWrapper nfcWrapper;
    private MediaPlayer successSound;
    private MediaPlayer errorSound;
    /**
     * Non-null only when the arguments carry "extraPreOrderId"; it picks between paired state
     * types (1/11, 2/12, 3/13, 4/14) for the nested fragment.
     */
    private String preOrderId;
    String customerId;
    String contractDescription;
    String mivaraNumber;
    private String contractType;
    private String contractName;

    private ContractI contract;
    private ContractCardLayoutBinding binding;
    /**
     * Set by showFinishedWriting and reset in onViewCreated; once true, a back press closes the
     * host activity instead of going to the nested fragment.
     */
    private boolean finished;
    private Integer lastResultCode;

    public CardWriteContainerFragment() {
        super(LayoutIds.rk_card_write);
    }

    /**
     * Passes the wrapper's progress to the nested fragment's animation; nothing happens if no
     * writing fragment is shown at the time.
     */
    private void onWriteProgress(float progress) {
        DebugLog.verbose("CardWriteContainer", String.format(Locale.ENGLISH, "onWriteProgress %f", progress));

        WritingNestedFragment fragment = findWritingFragment();
        if (fragment != null) {
            fragment.animateProgressTo(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }, progress);
        }
    }

    /**
     * Ignored until onViewCreated has set the binding; a null contract falls back to the name and
     * type from the arguments.
     */
    private void bindContract(ContractF newContract) {
        if (binding == null) return;
        contract = newContract;
        if (contract != null) {
            // The title is the passenger profile name, a space, then the cleaned predefined
            // contract name.
            binding.contractCard.planTitle.setText(contract.getPassengerProfile().getName() + " " + ContractAdapter.getCleanPredefinedName(contract, getContext()));
            binding.contractCard.planDescription.setText(
                new ContractTitleFormatter(getContext()).getContractTitle(contract)
            );
        } else {
            binding.contractCard.planTitle.setText(contractName);
            binding.contractCard.planDescription.setText(contractType);
        }
    }

    /**
     * Receives the result of the card deletion request: null is ignored, true clears the delete
     * flag and the stored identifier, and false leaves both in place.
     */
    private static void clearCardTempData(Boolean last) {
        if (last == null)
            return;

        if (last) {
            CreditCardTempData.setIsToDeleteCardWhenFinishedWriting(false);
            CreditCardTempData.setCardIdentifier(null);
        }
    }

    private static void ignoreDialogResult(String s, int i) {
    }

    private void onNfcReady(boolean ready) {
        if (ready) showWriting();
    }

    private static boolean isWritingFragment(Fragment x) {
        return x instanceof WritingNestedFragment;
    }

    /**
     * Codes in this list get state 3, or 13 with a pre-order; all others get 4, or 14. For
     * example, code 12 without a pre-order gives newInstanceWithResult(3, 12), and code 7 with one
     * gives (14, 7).
     */
    private void showResultStatus(int code) {
        List<Integer> list = new ArrayList<>();
        list.add(10);
        list.add(-3);
        list.add(12);
        list.add(3);
        list.add(0);
        list.add(99);
        list.add(10001);
        list.add(36);

        WritingNestedFragment fragment = (list.contains(code)) ?
                ((preOrderId == null)
                    ? WritingNestedFragment.newInstanceWithResult(3, code)
                    : WritingNestedFragment.newInstanceWithResult(13, code)) :
                ((preOrderId == null)
                    ? WritingNestedFragment.newInstanceWithResult(4, code)
                    : WritingNestedFragment.newInstanceWithResult(14, code));

        // Uses commitAllowingStateLoss so the screen can still change when the result arrives
        // after state has been saved.
        getChildFragmentManager()
            .beginTransaction()
            .replace(ResourceIds.mivara_interaction_content, fragment, "cardWriteFragmentWriting")
            .addToBackStack("cardWriteFragmentWriting")
            .commitAllowingStateLoss();
    }

    /**
     * Null only logs and returns, so the progress view stays visible. On true, a selected wallet
     * index is handed to onWriteResult as the result code. With no index, reading starts in mode 2
     * and the waiting state shows. On false, an error dialog opens on the parent fragment manager
     * and its button result is ignored.
     */
    private void onTransactionResult(Boolean aBoolean) {
        if (aBoolean == null) {
            DebugLog.warn("CardWriteContainer", "openMivaraTransaction aBoolean == null");
            return;
        }

        binding.progress.setVisibility(View.GONE);

        if (aBoolean) {
            Integer indexInWallet = getRepository().getSelectedIndex();
            if (null != indexInWallet) {
                onWriteResult(indexInWallet);
            } else {
                nfcWrapper.setMode(2);
                showWaitForWrite();
            }
        } else if (getActivity() != null) {
            binding.progress.setVisibility(View.GONE);

            new HODialogV2.Builder(getActivity(), 0).
                setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number)
                .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                .show(getParentFragmentManager(), "DialogPurchaseMivaRaError", CardWriteContainerFragment::ignoreDialogResult);
        }
    }

    private WritingNestedFragment findWritingFragment() {
        // The instanceof check below returns null unless the first match really is a
        // WritingNestedFragment.
        Fragment fragment = (Fragment) getChildFragmentManager().getFragments().stream().filter(new WritingFragmentFilter()).findFirst().orElse(null);
        return fragment instanceof WritingNestedFragment
                ? (WritingNestedFragment)fragment
          : null;
    }

    private boolean hasPreOrderId() {
        return preOrderId != null;
    }

    /**
     * The call is posted with a delay, so the fragment may already be detached when it runs.
     */
    private void retryWrite() {
        if (!isAdded()) return;
        FeatureFlags ff = FeatureFlags.getInstance();
        showResultStatus(ff.retryLimit);
    }

    private void scheduleRetry() {
        if (getView() != null) {
            // The 2000 ms delay is posted on the view, so nothing is scheduled while there is no
            // view.
            getView().postDelayed(this::retryWrite, 2000);
        }
    }

    @Override
    public void onHODialogButtonClicked(String s, int i) {

    }

    /**
     * Its arguments are empty, so every argument field stays null and the screen uses the
     * non-pre-order state types.
     */
    public static CardWriteContainerFragment newInstance() {
        Bundle args = new Bundle();

        CardWriteContainerFragment fragment = new CardWriteContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void startCardRead() {
        if (binding == null) return;
        binding.progress.setVisibility(View.VISIBLE);

        // Each retry calls the repository again and observes the result with this fragment as
        // lifecycle owner.
        getRepository().openMivaraTransaction().observe(this, this::onTransactionResult);
    }

    public void retry() {
        DebugLog.debug("CardWriteContainer", "retry");
        startCardRead();
    }

    private void initNfc() {
        // With no selected wallet index, the wrapper starts in mode 2, the same mode
        // startNfcReading sets; otherwise it starts in mode 0, because the result comes from the
        // index instead of the card.
        boolean startEnabled = null == getRepository().getSelectedIndex();
        nfcWrapper = new HONativeNFCWrapper(
                getActivity(),
                startEnabled ? 2 : 0,
                getRepository().getSessionToken());
        nfcWrapper.setWriteDoneListener(this::onWriteResult);
        nfcWrapper.setWriteProgressListener(this::onWriteProgress);
        nfcWrapper.setReadingStateListener(this::onNfcReady);
        // Makes the wrapper follow this fragment's lifecycle; onDestroy removes it again.
        getLifecycle().addObserver(nfcWrapper);
    }

    public void disableNfc() {
        if (nfcWrapper != null) {
            nfcWrapper.setMode(0);
        }
    }

    public void startNfcReading() {
        if (nfcWrapper != null) {
            nfcWrapper.setMode(2);
        }
    }

    public void stopNfcReading() {
        if (nfcWrapper != null) {
            nfcWrapper.setMode(0);
        }
    }

    @Override
    public boolean isSkipBackPress() {
        // After a finished write, a back press closes the activity and is consumed. Otherwise
        // reading stops first and the nested fragment decides; with no nested fragment the press
        // is consumed.
        if (finished) {
            if (getActivity() != null) getActivity().finish();

            return true;
        } else {
            stopNfcReading();

            WritingNestedFragment fragment = findWritingFragment();
            return fragment != null ? fragment.isSkipBackPress() : true;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.INSTANCE.trackScreen(this, "mivara_topup_scan");
        DebugLog.info("CardWriteContainer", "CardWriteContainerFragment:onCreate");

        // newInstanceWithArgs supplies the pre-order, name and type keys; the customer,
        // description and number fields are filled only if a caller put those keys in the
        // arguments.
        if (getArguments() != null) {
            preOrderId = getArguments().getString("extraPreOrderId");
            customerId = getArguments().getString("customerId");
            contractDescription = getArguments().getString("contract_description");
            mivaraNumber = getArguments().getString("mivara_number");
            contractName = getArguments().getString("extraContractName");
            contractType = getArguments().getString("extraContractType");
        }

        // If loading fails the error is logged and the player stays null; every later start call
        // checks for null.
        try {
            successSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_confirm);
            errorSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_error_bip);
        } catch (IOException | Resources.NotFoundException e) {
            DebugLog.warnWithThrowableOnly("CardWriteContainer", e);
        }
        lastResultCode = null;
        // The wrapper is built before any view exists, so onViewCreated and the transaction
        // callback can change its mode.
        initNfc();
    }

    @Override
    public void onDestroy() {
        // Clears every listener before dropping the wrapper, so it keeps no callbacks into this
        // destroyed fragment.
        if (nfcWrapper != null) {
            getLifecycle().removeObserver(nfcWrapper);
            nfcWrapper.setWriteProgressListener(null);
            nfcWrapper.setNfcStateListener(null);
            nfcWrapper.setWriteDoneListener(null);
            nfcWrapper.setReadingStateListener(null);
            nfcWrapper = null;
        }
        if (successSound != null) {
            successSound.release();
            successSound = null;
        }
        if (errorSound != null) {
            errorSound.release();
            errorSound = null;
        }

        super.onDestroy();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Assumes the fragment is attached to an activity at this point.
        getActivity().setTitle(SdkStringIds.rk_loading_to_card);

        if (getActivity() instanceof RKActivity) {
            RKActivity rkActivity = (RKActivity)getActivity();
            rkActivity.toolbar.setNavigationIcon(null);
        }

        binding = ContractCardLayoutBinding.bind(view);

        finished = false;

        observeContract();

        // With the flag on, the first screen change comes from the delayed retryWrite; otherwise a
        // selected wallet index is treated as a result code, or the waiting state is shown.
        if (FeatureFlags.getInstance().isTertiaryEnabled()) {
            scheduleRetry();
        } else {
            Integer indexInWallet = getRepository().getSelectedIndex();
            if (null != indexInWallet) {
                onWriteResult(indexInWallet);
            } else {
                showWaitForWrite();
            }
        }
    }

    private void observeContract() {
        new ViewModelProvider(this).get(CardWriteViewModel.class).getSelectedContract().observe(getViewLifecycleOwner(), this::bindContract);
    }

    private void showFinishedWriting() {
        DebugLog.verbose("CardWriteContainer", "showFinishedWriting");
        // Set before the animation runs, so a back press during the animation already closes the
        // activity.
        finished = true;
        WritingNestedFragment nestedFragment = findWritingFragment();
        if (nestedFragment != null) {
            nestedFragment.finishProgress(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Runs only after the progress animation ends and shows the final state 5.
                    getChildFragmentManager()
                        .beginTransaction()
                        .replace(ResourceIds.mivara_interaction_content, WritingNestedFragment.newInstance(5), "cardWriteFragmentWriting")
                        .addToBackStack("cardWriteFragmentWriting")
                        .commitAllowingStateLoss();

                    HOMivaRaSdk sdk = HOMivaRaSdk.getInstance();

                    // Clean card identifier mapping
                    CreditCardV1 creditCard = new CreditCardV1();
                    // The deletion request is sent only when a temporary card identifier was
                    // stored.
                    creditCard.passengersCreditCardId = CreditCardTempData.getCardIdentifier();
                    if (creditCard.passengersCreditCardId != null) {
                        saveCreditCard(creditCard);
                    }

                    ContractI contract = getContract(CardWriteContainerFragment.this);
                    // Reports a price of 0 when no contract has been bound from the view model.
                    int price = contract != null ? contract.getPriceCents() : 0;

                    sdk.orderCompleted(CardWriteContainerFragment.this.getActivity(), price);
                }
            });
        }
    }

    private void onWriteResult(int code) {
        DebugLog.info("CardWriteContainer", "showResult:code: " + code);

        lastResultCode = code;

        // Reading is stopped for every result, success or not, before the screen changes.
        stopNfcReading();

        getRepository().setProfileName(code, null);

        // Only 9000 and 9001 lead to the finished path; any other code plays the error sound and
        // shows a result status.
        if (9000 != code && 9001 != code) {
            if (errorSound != null) {
                errorSound.start();
            }

            showResultStatus(code);

            return;
        }

        if (null != successSound) {
            successSound.start();
        }

        showFinishedWriting();
    }

    private void showWaitForWrite() {
        DebugLog.verbose("CardWriteContainer", "showWaitForWrite");
        // Uses commit() without a back stack entry, unlike the other transactions, so it must run
        // before the fragment's state is saved.
        int stateType = hasPreOrderId() ? 11 : 1;
        getChildFragmentManager().beginTransaction().replace(ResourceIds.mivara_interaction_content, WritingNestedFragment.newInstance(stateType)).commit();
    }

    private void showWriting() {
        DebugLog.verbose("CardWriteContainer", "showWriting");

        // State 2, or 12 with a pre-order, is added to the back stack under the same tag as the
        // other writing states.
        int stateType = hasPreOrderId() ? 12 : 2;
        getChildFragmentManager()
            .beginTransaction()
            .replace(ResourceIds.mivara_interaction_content, WritingNestedFragment.newInstance(stateType), "cardWriteFragmentWriting")
            .addToBackStack("cardWriteFragmentWriting")
            .commitAllowingStateLoss();
    }

    DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * The card repository is the settings object held by the main repository.
     */
    CouponRepository getCreditCardRepository() {
        return getRepository().getMivaraSettings();
    }

    public static boolean matchesWritingFragment(Fragment fragment) {
        return isWritingFragment(fragment);
    }

    /**
     * These static helpers take the instance explicitly, so code in an anonymous listener can
     * reach the contract and the save call.
     */
    static ContractI getContract(CardWriteContainerFragment instance) {
        return instance.contract;
    }

    static void saveCreditCardFor(CardWriteContainerFragment instance, CreditCardV1 creditCard) {
        instance.saveCreditCard(creditCard);
    }

    /**
     * RKContractId is stored in the arguments but onCreate does not read it.
     */
    public static CardWriteContainerFragment newInstanceWithArgs(String preOrderId, int contractId, String contractName, String contractType) {
        Bundle args = new Bundle();
        args.putString("extraPreOrderId", preOrderId);
        args.putInt("RKContractId", contractId);
        args.putString("extraContractName", contractName);
        args.putString("extraContractType", contractType);

        CardWriteContainerFragment fragment = new CardWriteContainerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void saveCreditCard(CreditCardV1 creditCard) {
        // The deletion result is observed for the fragment's lifetime and handled by
        // clearCardTempData.
        getCreditCardRepository().postDeleteCreditCard(creditCard.passengersCreditCardId).observe(this, CardWriteContainerFragment::clearCardTempData);
    }
}
