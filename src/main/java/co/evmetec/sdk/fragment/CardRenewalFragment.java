/*
 * Runs a card-write screen whose content is one child fragment, swapped in the interaction
 * container as a native NFC wrapper reports progress and results. onCreate loads the confirm and
 * error sounds, then builds the wrapper and attaches its callbacks to the lifecycle. onViewCreated
 * picks the first screen: a delayed error screen when the tertiary flag is on, a result screen for
 * a stored selected index, or otherwise the waiting screen. onDestroy releases the sounds and
 * drops the references.
 */
package co.evmetec.sdk.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.StringResIds;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.MediaLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardRenewalFragment extends Fragment {

    /**
     * Holds the child most recently put in the container. Every show method replaces it, and
     * onWriteProgress animates it.
     */
    private CardRenewalNestedFragment nestedFragment;

    /**
     * Either player stays null if loading fails in onCreate, so each use checks for null first.
     */
    private MediaPlayer confirmSound;
    private MediaPlayer errorSound;

    private static final String TAG = "CardRenewal";

    private HONativeNFCWrapper nfcWrapper;

    public CardRenewalFragment() {
        // Required empty public constructor
    }

    /**
     * Attaches an empty argument bundle, so the fragment needs no input to be created.
     */
    public static CardRenewalFragment newInstance() {

        final Bundle args = new Bundle();

        final CardRenewalFragment fragment = new CardRenewalFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void showWaitForWrite() {
        DebugLog.verbose("CardRenewal", "showWaitForWrite");
        // Each show method replaces the same container under the same tag, so only one child is
        // ever shown. Write type 1 is the waiting screen.
        nestedFragment = CardRenewalNestedFragment.newInstanceForWriteType(1);

        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content,
                        nestedFragment, "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    private void showWriting() {
        DebugLog.verbose("CardRenewal", "showWriting");
        nestedFragment = CardRenewalNestedFragment.newInstanceForWriteType(2);

        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content,
                        nestedFragment, "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    private void showResult(final int code) {
        DebugLog.info(TAG, "showResult:code: " + code);

        // Codes 9000 and 9001 play the confirm sound and lead to the finished screen. Any other
        // code plays the error sound and is passed on unchanged. For example, 12 goes to
        // showErrorCode(12), which shows newInstanceWithResult(4, 12).
        if (code == 9000 || code == 9001) {
            if (confirmSound != null) {
                confirmSound.start();
            }

            showFinishedWriting();
        } else {

            if (errorSound != null) {
                errorSound.start();
            }
            showErrorCode(code);
        }
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void showFinishedWriting() {
        DebugLog.verbose("CardRenewal", "showFinishedWriting");
        nestedFragment = CardRenewalNestedFragment.newInstanceForWriteType(5);

        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content,
                        nestedFragment, "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    private void onWriteProgress(final float progress) {
        DebugLog.verbose("CardRenewal", String.format(Locale.ENGLISH, "onWriteProgress %f", progress));
        // Progress that arrives before any child exists is logged and then dropped.
        if (nestedFragment != null) {
            nestedFragment.animateProgressEnd(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }, progress);
        }

    }

    private void onWriteStatus(final boolean isSuccess) {
        // Only a true state moves to the writing screen (type 2). A false state leaves the current
        // screen in place.
        if (isSuccess) {
            showWriting();
        }
    }

    private void showLastResult() {
        // This method runs from a delayed post, so the fragment may be detached by then. In that
        // case getChildFragmentManager would throw.
        if (!isAdded()) {
            return;
        }

        // The configured retry limit is shown as the error code.
        showErrorCode(FeatureFlags.getInstance().retryLimit);
    }

    private void showErrorCode(final int codeForUi) {
        final List<Integer> codesForRetryCount = new ArrayList<>();
        codesForRetryCount.add(10);
        codesForRetryCount.add(-3);
        codesForRetryCount.add(12);
        codesForRetryCount.add(3);
        codesForRetryCount.add(0);
        codesForRetryCount.add(99);
        codesForRetryCount.contains(codeForUi);

        // Write type 4 is the result screen, and it carries the code to display.
        nestedFragment = CardRenewalNestedFragment.newInstanceWithResult(4,
                codeForUi);

        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content,
                        nestedFragment, "cardWriteFragmentWriting")
                .commitAllowingStateLoss();
    }

    private void scheduleLastResult() {
        // Without a view there is no queue to post to, so no result screen is ever shown.
        if (getView() == null) {
            return;
        }

        final CardRenewalFragment self = this;

        // Shows the result screen 2000 ms later, on the view's message queue.
        getView().postDelayed(self::showLastResult, 2000);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // If the first load throws, the second is never tried, so both players can remain
            // null.
            confirmSound = MediaLoader.create(getResources(), StringResIds.rk_confirm);
            errorSound = MediaLoader.create(getResources(), StringResIds.rk_error_bip);
        } catch (final IOException | Resources.NotFoundException ignore) {
            DebugLog.warnWithThrowableOnly(TAG, ignore);
        }

        // Runs in onCreate, when the activity is already attached, because the wrapper is built
        // with getActivity().
        setupNfc();
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(LayoutIds.rk_card_renewal_container, container, false);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
        ((androidx.appcompat.app.AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.horksdk__card_renewal__title);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The sounds are released here rather than in a view callback because they were created in
        // onCreate.
        nestedFragment = null;
        nfcWrapper = null;
        if (confirmSound != null) {
            confirmSound.release();
            confirmSound = null;
        }
        if (errorSound != null) {
            errorSound.release();
            errorSound = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final FeatureFlags featureFlags = FeatureFlags.getInstance();
        // The tertiary flag takes precedence, and no selected-index check is made when it is on.
        if (featureFlags.isTertiaryEnabled()) {
            scheduleLastResult();
            return;
        }

        // A stored index is handled as a write-completion code, through the same success and error
        // branching as the NFC callback.
        final Integer selectedIndex = getRepository().getSelectedIndex();
        if (selectedIndex != null) {
            showResult(selectedIndex);
            return;
        }

        showWaitForWrite();
    }

    private void setupNfc() {
        // Flag value 2 is passed when the repository has no selected index, and 0 when it has one.
        final boolean noSelectedIndex = getRepository().getSelectedIndex() == null;
        final int flags = noSelectedIndex
                ? 2
                : 0;
        nfcWrapper = new HONativeNFCWrapper(
                getActivity(),
                flags,
                getRepository().getSessionToken()
        );

        // The wrapper's callbacks drive the screens. A finished write goes to showResult, progress
        // goes to the child's animation, and a reading state goes to onWriteStatus.
        nfcWrapper.setWriteDoneListener(this::showResult);
        nfcWrapper.setWriteProgressListener(this::onWriteProgress);
        nfcWrapper.setReadingStateListener(this::onWriteStatus);

        // Registering the wrapper as a lifecycle observer lets it receive this fragment's
        // lifecycle events.
        getLifecycle().addObserver(nfcWrapper);
    }
}
