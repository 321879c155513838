/*
 * Runs a card-tap screen. It waits for an NFC card, fills the card image while the card is read,
 * and validates the result. It then opens card content, starts an activity, or runs a write that
 * blocks the card. onCreate wires the NFC wrapper, so a tap reaches handleCardReadResults. That
 * may lead to blockMivaraCard, then setupForWriting, then writeDone, which calls
 * handleCardReadResults again. blockMivaraNumber carries the tag ID across that loop. The view
 * holder exists only between onViewCreated and onDestroyView. The adapter-state receiver is
 * registered only between onResume and onPause.
 */
package co.evmetec.sdk.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.common.HOCrashManager;
import co.evmetec.sdk.ui.hoponui.BackgroundFillDrawable;

import java.util.Objects;

import java.util.ArrayList;
import java.util.Locale;

import app.mivara.CardReadResult;

@Keep
public class CardReadFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Length in milliseconds of the fill animation in showReading. The blocking flow uses its own
     * 2500 ms.
     */
    private static final long FAKE_CARD_READ_TIME = 500;
    private static final String TAG = "RKCardReadScreen";
    /**
     * Created in onCreate and attached to the fragment lifecycle. Reading, writing and every mode
     * change go through this one instance.
     */
    private HONativeNFCWrapper mivaraWrapper;
    /**
     * Background of the card image that the fill animators target. It stays null when the layout
     * has no card image, and becomes null again after onDestroyView.
     */
    private BackgroundFillDrawable backgroundFillDrawable;
    /**
     * Holds the most recent fill animation; showReading and blockMivaraCard each replace it with a
     * new one.
     */
    private ObjectAnimator cardReadAnimation;
    private CardReadViews vHolder;

    /**
     * Argument key read by startMivaraActivity. True navigates inside the parent fragment manager;
     * false or absent starts RKActivity.
     */
    private static final String EXTRA_NO_ACTIVITY = "noActivity";
    /**
     * Delay in milliseconds before an error view reverts to the waiting view.
     */
    private static final long SHOW_ERROR_TIME = 5000;

    /**
     * Tag for the blocked-card dialog in the parent fragment manager.
     */
    private static final String DIALOG_CARD_BLOCKED = "cardIsBlocked";
    /**
     * Set in onCreate only when a repository exists, and cleared in onDestroy. onResume and
     * onPause both test it, so register and unregister stay paired.
     */
    @Nullable
    private IntentFilter nfcIntentFilter;


    /**
     * Caches the layout's views so state switches don't look them up again. Built in onViewCreated
     * and dropped in onDestroyView.
     */
    private static class CardReadViews {
        private final View noSupportView,
                waitingContainer,
                readingContainer,
                errorContainer,
                nfcOffView,
                cardImage;

        private final TextView subtitle;

        private final View progress;

        CardReadViews(@NonNull View view) {
            noSupportView = view.findViewById(ResourceIds.rk_no_support);
            waitingContainer = view.findViewById(ResourceIds.readWaitingContainer);
            readingContainer = view.findViewById(ResourceIds.readReadingContainer);
            errorContainer = view.findViewById(ResourceIds.cardErrorContainer);
            nfcOffView = view.findViewById(ResourceIds.rk_nfc_is_off);
            cardImage = view.findViewById(ResourceIds.cardImage);

            // Looked up inside errorContainer, so that container must exist in the layout or this
            // line throws. showCardError writes its text here.
            subtitle = errorContainer.findViewById(ResourceIds.subtitle);

            progress = view.findViewById(ResourceIds.progress);
        }
    }

    public CardReadFragment2() {
        // Hands the layout to the Fragment constructor, so the base class inflates it and
        // onViewCreated receives the result.
        super(LayoutIds.horksdk_fragment_card_read);
    }

    /**
     * Tag ID of the card being blocked, set by blockMivaraCard and cleared by writeDone on a
     * success code. If the next read has the same ID, handleCardReadResults goes back into
     * blocking instead of navigating.
     */
    @Nullable
    private Long blockMivaraNumber;

    private void blockMivaraCard() {
        DebugLog.debug(TAG, "blockMivaraCard");
        blockMivaraNumber = getRepository().getCard().getTagId();
        // Fills the card image from empty to full over 2.5 s while the top-up response is awaited.
        cardReadAnimation = ObjectAnimator.ofFloat(backgroundFillDrawable, BackgroundFillDrawable.FILL_LEVEL, 0f, 1f);
        cardReadAnimation.setDuration(2500);

        cardReadAnimation.start();
        // Every call adds another observer tied to the view lifecycle. A response with a non-zero
        // error shows the error dialog; zero starts the write.
        getRepository().observePredefinedTopup().observe(getViewLifecycleOwner(), response -> {
            if (response.error != 0) {
                showSomethingWentWrong();
            } else {
                setupForWriting();
            }
        });
    }


    /**
     * Handles only adapter state changes, and a missing state extra counts as off. Transitional
     * states, such as turning on, match no case and leave the views unchanged.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Objects.equals(intent.getAction(), NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE,
                        NfcAdapter.STATE_OFF);
                switch (state) {
                    case NfcAdapter.STATE_OFF:
                        getViewHolder().waitingContainer.setVisibility(View.GONE);
                        getViewHolder().errorContainer.setVisibility(View.GONE);
                        getViewHolder().nfcOffView.setVisibility(View.VISIBLE);
                        break;
                    case NfcAdapter.STATE_ON:
                        getViewHolder().waitingContainer.setVisibility(View.VISIBLE);
                        getViewHolder().errorContainer.setVisibility(View.GONE);
                        getViewHolder().nfcOffView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * When the primary flag is on, the secondary flag alone decides the answer. Otherwise the
     * package manager reports NFC support, which needs an attached activity.
     */
    private boolean hasSystemFeatureNfc() {
        if (FeatureFlags.getInstance().isPrimaryEnabled()) {
            return true == FeatureFlags.getInstance().isSecondaryEnabled();
        }
        return getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
    }

    /**
     * The secondary flag forces true. Otherwise a device without an adapter counts as disabled, so
     * showWaitForRead shows the NFC-off view.
     */
    private boolean isNfcAdapterEnabled() {
        if (FeatureFlags.getInstance().isSecondaryEnabled()) {
            return true;
        }
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    private void fetchContractsAndNFCSupport() {
        DebugLog.debug(TAG, "fetchContractsAndNFCSupport");
        // Called from onViewCreated only when a repository exists.
        getRepository().refreshCardData();
    }


    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Only the NFC-on button is handled. It opens the system NFC settings; if that activity can't
     * be started, the exception is swallowed and the screen stays as it was.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == ResourceIds.rk_nfc_on) {
            final Intent i = new Intent(android.provider.Settings.ACTION_NFC_SETTINGS);
            try {
                startActivity(i);
            } catch (Exception e) {
            }
        }
    }

    private void startMivaraActivity() {
        DebugLog.debug(TAG, "startMivaraActivity");

        // With no arguments the flag is false, so a fragment built without newInstance starts
        // RKActivity.
        final boolean isNavigateToMivara = null != getArguments() && getArguments().getBoolean(EXTRA_NO_ACTIVITY, false);
        if (isNavigateToMivara) {
            final RKNavigator navigator = new RKNavigator(getParentFragmentManager());
            navigator.navigateToCardContent();
        } else {
            startActivity(new Intent(getContext(), RKActivity.class));
        }
    }

    /**
     * Called by the card-read listener and by writeDone, which passes null. It returns at once
     * when the fragment has no context, because the dialogs and navigation below need one.
     */
    private void handleCardReadResults(@Nullable ArrayList<CardReadResult> cardreadResult) {
        DebugLog.debug(TAG, "handleCardReadResults");
        if (getContext() == null) {
            return;
        }

        try {
            // Any RKParser exception thrown here picks one of the three handlers below.
            RKParser.validateMivaraCard();

            getRepository().logout();

            final boolean isPaymentEnabled = getRepository().isPaymentEnabled();

            // Without payment the screen goes straight to card content and skips every blocking
            // check.
            if (!isPaymentEnabled) {
                startMivaraActivity();
                return;
            }

            // Re-tapping the card whose block was started resumes the block. For example, a tag ID
            // stored by blockMivaraCard that equals the newly read one leads to blockMivaraCard
            // again.
            if (null != blockMivaraNumber && blockMivaraNumber.equals(getRepository().getCard().getTagId())) {
                blockMivaraCard();
                return;
            }

            // Only a true terms value with a non-null card status lets the status choose between
            // blocking and navigating. Any other case restores the waiting view and shows the
            // error dialog. Each read adds a new observer.
            getRepository().observeTermsShown().observe(getViewLifecycleOwner(), terms -> {
                final MivaraCardStatus cardStatus = getRepository().getCardStatus();

                if (Boolean.TRUE.equals(terms) && cardStatus != null) {
                    final boolean shouldBlockCard = cardStatus.getShouldBlockCard();
                    if (shouldBlockCard) {
                        blockMivaraCard();
                    } else {
                        startMivaraActivity();
                    }
                } else {
                    showWaitForRead();
                    showSomethingWentWrong();
                }
            });
        } catch (RKParser.RKParseExceptionExpired RKParseExceptionExpired) {
            DebugLog.warnWithThrowable(TAG, "RKParser.getHMivaraCard", RKParseExceptionExpired);
            // The invalid-card error shows at once and reverts after SHOW_ERROR_TIME (5 s). The
            // Handler uses the calling thread's looper. If the view is gone by then,
            // showWaitForRead logs instead of touching views.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWaitForRead();
                }
            }, SHOW_ERROR_TIME);
            showCardError(SdkStringIds.rk_card_error_invalid);
        } catch (RKParser.RKParseExceptionBlocked RKParseExceptionBlocked) {
            DebugLog.warnWithThrowable(TAG, "RKParser.getMivaraBundle2", RKParseExceptionBlocked);

            // Same delayed revert as above, while the blocked-card dialog is shown without a
            // listener.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showWaitForRead();
                }
            }, SHOW_ERROR_TIME);
            showAlertCardisBlocked(null);
        } catch (RKParser.RKParseException RKParseException) {
            DebugLog.warnWithThrowable(TAG, "RKParser.getMivaraBundle2", RKParseException);
            // Other parse failures return to the waiting view with no message.
            showWaitForRead();
        }
    }

    /**
     * Stores the flag in the arguments bundle, which the framework restores when it re-creates the
     * fragment; constructor parameters would be lost.
     */
    public static CardReadFragment2 newInstance(boolean noActivity) {

        final Bundle args = new Bundle();
        args.putBoolean(EXTRA_NO_ACTIVITY, noActivity);
        final CardReadFragment2 fragment = new CardReadFragment2();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a repository the host activity is finished and setup stops. The filter and
        // wrapper stay null, so onResume and onPause skip the receiver.
        if (null == getRepository()) {
            DebugLog.warn(TAG, "getRepository() == null");
            if (null != getActivity()) {
                getActivity().finish();
            }
            return;
        }
        this.nfcIntentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        setupHONativeNFCWrapper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nfcIntentFilter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later callbacks find a null holder; showWaitForRead detects that and logs it.
        vHolder = null;
        backgroundFillDrawable = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != nfcIntentFilter) {
            // Unregisters only when onResume registered, since both check the same filter.
            getActivity().unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != nfcIntentFilter) {
            getActivity().registerReceiver(broadcastReceiver, nfcIntentFilter);
        }

        // Refreshes the waiting or NFC-off view, since the adapter may have been switched while
        // the screen was paused.
        updateSupported();
    }

    /**
     * The wrapper is built with the activity, the value 1 and the session token. It is added as a
     * lifecycle observer so it receives the fragment's lifecycle events.
     */
    private void setupHONativeNFCWrapper() {
        mivaraWrapper = new HONativeNFCWrapper(getActivity(), 1, getRepository().getSessionToken());
        getLifecycle().addObserver(mivaraWrapper);
        // Only the start of reading changes the screen; results arrive through the card-read
        // listener.
        mivaraWrapper.setReadingStateListener(active -> {
            if (active) {
                showReading();
            }
        });

        mivaraWrapper.setCardReadListener(cardReadResult -> handleCardReadResults(cardReadResult));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.vHolder = new CardReadViews(view);
        // The card image is optional. Without it no fill drawable is created and
        // backgroundFillDrawable stays null.
        if (null != vHolder.cardImage) {
            backgroundFillDrawable = new BackgroundFillDrawable(ContextCompat.getColor(getContext(), DrawableResources.rk_card_fill));
            vHolder.cardImage.setBackground(backgroundFillDrawable);
        }

        // The NFC-on button must exist in the layout or this line throws.
        view.findViewById(ResourceIds.rk_nfc_on).setOnClickListener(this);
        if (null != getRepository()) {
            fetchContractsAndNFCSupport();
        }

        updateSupported();
    }

    /**
     * Shows the waiting view, or the NFC-off view when the adapter is off. Called from
     * onViewCreated and onResume.
     */
    private void updateSupported() {
        showWaitForRead();
    }

    /**
     * Progress is only logged; the screen does not change during a write.
     */
    private void writeProgress(float progress) {
        DebugLog.debug(TAG, String.format(Locale.ENGLISH, "writeProgress %f", progress));
    }

    /**
     * Sets the wrapper mode to 0 and stores the result code as the repository's profile name. On
     * 9000 or 9001 it clears blockMivaraNumber and reruns the read handling; any other code shows
     * the error dialog. For example, 9009 is first turned into 9000, so it is stored and handled
     * as 9000.
     */
    private void writeDone(int value) {
        DebugLog.debug(TAG, "writeDone");

        mivaraWrapper.setMode(0);
        // 9009 is stored as 9000
        if (value == 9009) {
            value = 9000;
        }
        getRepository().setProfileName(value, null);

        if (value == 9000 || value == 9001 || value == 9009) {
            // Clearing the number keeps handleCardReadResults from entering blockMivaraCard again
            // for this card.
            blockMivaraNumber = null;
            handleCardReadResults(null);
        } else {
            showSomethingWentWrong();
        }
    }

    /**
     * Starts the write only when the repository has no selected index. When an index is present,
     * it is logged and the error dialog is shown instead.
     */
    private void setupForWriting() {
        final Integer i = getRepository().getSelectedIndex();
        if (null == i) {
            mivaraWrapper.setWriteDoneListener(res -> writeDone(res));
            mivaraWrapper.setWriteProgressListener(this::writeProgress);
            mivaraWrapper.startWriting();
        } else {
            DebugLog.debug(TAG, "setupForWriting:openTransactionResult:" + i);
            showSomethingWentWrong();
        }
    }

    private CardReadViews getViewHolder() {
        return this.vHolder;
    }

    /**
     * Shows the error container with the given string resource as its subtitle and hides the other
     * states. nfcOffView keeps whatever visibility it had.
     */
    public void showCardError(int errorTitle) {
        getViewHolder().noSupportView.setVisibility(View.GONE);
        getViewHolder().readingContainer.setVisibility(View.GONE);
        getViewHolder().waitingContainer.setVisibility(View.GONE);
        getViewHolder().errorContainer.setVisibility(View.VISIBLE);

        getViewHolder().subtitle.setText(errorTitle);
    }

    /**
     * Switches to the reading view and fills the card image over FAKE_CARD_READ_TIME (500 ms).
     * Needs a live view holder.
     */
    public void showReading() {
        getViewHolder().noSupportView.setVisibility(View.GONE);
        getViewHolder().readingContainer.setVisibility(View.VISIBLE);
        getViewHolder().waitingContainer.setVisibility(View.GONE);
        getViewHolder().errorContainer.setVisibility(View.GONE);

        cardReadAnimation = ObjectAnimator.ofFloat(backgroundFillDrawable, BackgroundFillDrawable.FILL_LEVEL, 0f, 1f);
        cardReadAnimation.setDuration(FAKE_CARD_READ_TIME);
        cardReadAnimation.start();
    }

    /**
     * Single-button error dialog in the child fragment manager. Its listener sets the wrapper back
     * to 1, the value given at construction.
     */
    void showSomethingWentWrong() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message))
                .setPositiveButton(SdkStringIds.rk_read_alert_card_is_blocked_positive_button)
                .show(getChildFragmentManager(), "showSomethingWentWrong", (tag, which) -> mivaraWrapper.setMode(1));
    }

    /**
     * Shown in the parent fragment manager under DIALOG_CARD_BLOCKED. The listener may be null, as
     * handleCardReadResults passes it.
     */
    private void showAlertCardisBlocked(@Nullable HODialogV2.HoDialogListener listener) {

        new HODialogV2.Builder(getContext(), 0)
                .setTitle(SdkStringIds.rk_read_alert_card_is_blocked_title)
                .setMessage(SdkStringIds.rk_read_alert_card_is_blocked_message)
                .setPositiveButton(SdkStringIds.rk_read_alert_card_is_blocked_positive_button).show(getParentFragmentManager(), DIALOG_CARD_BLOCKED, listener);
    }

    /**
     * Reached from delayed handlers and observers that can fire after onDestroyView. A missing
     * holder is reported to the crash manager as a NullPointerException instead of being thrown.
     */
    public void showWaitForRead() {
        DebugLog.debug(TAG, "showWaitForRead");
        if (getViewHolder() == null) {
            final String message = String.format(Locale.ENGLISH, "%s:showWaitForRead:vHolder ==null", TAG);
            HOCrashManager.getInstance().logException(new NullPointerException(message));
            return;
        }
        getViewHolder().noSupportView.setVisibility(View.GONE);
        getViewHolder().readingContainer.setVisibility(View.GONE);
        if (isNfcAdapterEnabled()) {
            getViewHolder().waitingContainer.setVisibility(View.VISIBLE);
            getViewHolder().errorContainer.setVisibility(View.GONE);
            getViewHolder().nfcOffView.setVisibility(View.GONE);
        } else {
            getViewHolder().waitingContainer.setVisibility(View.GONE);
            getViewHolder().nfcOffView.setVisibility(View.VISIBLE);
        }
    }

}
