/*
 * Runs the NFC write that unlocks or converts stored value on a card. onCreate loads the feedback
 * sounds and creates an NFC wrapper whose callbacks drive the screen: the ready signal swaps the
 * wait child for a progress child, progress values animate that child, and the write result shows
 * a success or error WriteStatusFragment. Separately, once the view exists, the observed profile
 * names are combined with the repository's stored-value actions into the text of the description
 * view.
 */
package co.evmetec.sdk.fragment.write;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.StringResIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.activity.RKActivity;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.network.v1.HOMivaraProfileNameV1;
import co.evmetec.sdk.network.v1.models.MivaraActions;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.MediaLoader;


import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class UnlockStoredValueFragment extends Fragment {

    private HONativeNFCWrapper nfcWrapper;
    /**
     * Set in onViewCreated and written only by updateDescription, which runs from a view-scoped
     * observer, so it is set before any write.
     */
    private TextView descriptionView;
    private MediaPlayer successSound;
    private MediaPlayer errorSound;

    public UnlockStoredValueFragment() {
        super(LayoutIds.horksdk_unlock_or_convert_stored_value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load failures are only logged; the players then stay null, and every start below checks
        // for that.
        try {
            successSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_confirm);
            errorSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_error_bip);
        } catch (IOException | Resources.NotFoundException e) {
            DebugLog.warnWithThrowableOnly("UnlockStoredValue", e);
        }

        initNfcWrapper();
    }

    /**
     * Releases both players and nulls them after the base teardown, and drops the wrapper
     * reference.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        nfcWrapper = null;
        if (null != successSound) {
            successSound.release();
            successSound = null;
        }
        if (null != errorSound) {
            errorSound.release();
            errorSound = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        descriptionView = view.findViewById(ResourceIds.convert_description);

        getActivity().setTitle(SdkStringIds.rk_loading_to_card);
        if (getActivity() instanceof RKActivity) {
            ((RKActivity)getActivity()).toolbar.setNavigationIcon(null);
        }

        observeProfiles();

        // A selected index already stored in the repository is handled as a write result at once,
        // with no NFC contact; otherwise the wait screen is shown.
        Integer indexInWallet = getRepository().getSelectedIndex();
        if (null != indexInWallet) {
            onWriteResult(indexInWallet);
        } else {
            showWaitForWrite();
        }
    }

    /**
     * Sets the wrapper to mode 0; onWriteResult calls this before any outcome is shown.
     */
    public void cancelNfc() {
        if (null != nfcWrapper) {
            nfcWrapper.setMode(0);
        }
    }

    /**
     * Starts the wrapper in mode 2 only when no selected index is stored, because a stored index
     * is handled as a result in onViewCreated. Adding it as a lifecycle observer ties it to this
     * fragment's lifecycle.
     */
    private void initNfcWrapper() {
        boolean startEnabled = null == getRepository().getSelectedIndex();
        nfcWrapper = new HONativeNFCWrapper(
                getActivity(),
                startEnabled ? 2 : 0,
                getRepository().getSessionToken());
        nfcWrapper.setWriteDoneListener(this::onWriteResult);
        nfcWrapper.setWriteProgressListener(this::onWriteProgress);
        nfcWrapper.setReadingStateListener(this::onNfcStateChanged);
        getLifecycle().addObserver(nfcWrapper);
    }

    private void onNfcStateChanged(boolean ready) {
        if (ready) {
            showWriting();
        }
    }

    /**
     * Every child uses the same container and tag, so each replace swaps out the previous screen.
     * commitAllowingStateLoss avoids an exception when a callback arrives after the state was
     * saved.
     */
    private void showWaitForWrite() {
        DebugLog.verbose("UnlockStoredValue", "showWaitForWrite");
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, new WriteGenericWaitFragment(), "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    private void showWriting() {
        DebugLog.verbose("UnlockStoredValue", "showWriting");
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, new TopupProgressNestedFragment(), "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    /**
     * Passes the code to the repository's setProfileName, stops NFC and then shows the outcome.
     */
    private void onWriteResult(int code) {
        DebugLog.info("UnlockStoredValue", "onWriteResult:code: " + code);

        getRepository().setProfileName(code, null);

        cancelNfc();
        showResult(code);
    }

    private void showFailure(int code) {
        WriteStatusFragment writeStatusFragment = WriteStatusFragment.createWithResult(WriteStatusFragment.UNLOCKE_STORED_VALUE_ERROR, code);
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, writeStatusFragment, "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    /**
     * Codes 9000 and 9001 are success and play the success sound. Any other code plays the error
     * sound and shows the error status carrying that code.
     */
    private void showResult(int code) {
        DebugLog.debug("UnlockStoredValue", "showResult:code: " + code);

        if (9000 != code && 9001 != code) {

            if (errorSound != null) {
                errorSound.start();
            }

            showFailure(code);

            return;
        }

        if (null != successSound) {
            successSound.start();
        }

        showSuccess();
    }

    private void showSuccess() {

        DebugLog.verbose("UnlockStoredValue", "showFinishedWritingSuccessfully");

        WriteStatusFragment writeStatusFragment = WriteStatusFragment.createWithType(WriteStatusFragment.UNLOCKE_STORED_VALUE_SUCCESS);
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, writeStatusFragment, "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    /**
     * Forwards progress to the progress child if one is attached; values arriving while the wait
     * screen shows are dropped.
     */
    private void onWriteProgress(float progress) {
        DebugLog.debug("UnlockStoredValue", String.format(Locale.ENGLISH, "onWriteProgress %f", progress));

        TopupProgressNestedFragment fragment = findTopupProgressFragment();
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
     * Observed with the view lifecycle as owner, so updateDescription only runs while
     * descriptionView exists.
     */
    private void observeProfiles() {
        getRepository()
                .observeProfileNames()
                .observe(
                        getViewLifecycleOwner(),
                        this::updateDescription
                );
    }

    /**
     * Builds the description from the repository's stored-value actions and leaves the text
     * untouched when there are no actions or no stored-value block. When both convert and unlock
     * exist, the two from amounts and the two to amounts are each summed only when both sides are
     * non-null, and unlock's profile ids are used; for example, convert from 500 plus unlock from
     * 300 gives 800 cents. With only one of them, its own values are used; with neither, the text
     * is set to null.
     */
    private void updateDescription(List<HOMivaraProfileNameV1> horavkavProfileNameV1) {
        MivaraActions actions = getRepository().getMivaraActions();
        if (null == actions) {
            return;
        }

        MivaraActions.StoredValue storedValue = actions.storedValue;
        if (null == storedValue) {
            return;
        }

        MivaraActions.ConvertStoredValue convert = storedValue.convertStoredValue;
        MivaraActions.UnlockStoredValue unlock = storedValue.unlockStoredValue;

        String description;
        if (null != convert && null != unlock) {
            description = buildDescription(
                    horavkavProfileNameV1,
                    (null != convert.fromCentValue && null != unlock.fromCentValue) ? convert.fromCentValue + unlock.fromCentValue : null,
                    unlock.profileFromId,
                    (null != convert.toCentValue && null != unlock.toCentValue) ? convert.toCentValue + unlock.toCentValue : null,
                    unlock.profileToId
            );
        } else if (null != convert) {
            description = buildDescription(
                    horavkavProfileNameV1,
                    convert.fromCentValue,
                    convert.profileFromId,
                    convert.toCentValue,
                    convert.profileToId
            );
        } else if (null != unlock) {
            description = buildDescription(
                    horavkavProfileNameV1,
                    unlock.fromCentValue,
                    unlock.profileFromId,
                    unlock.toCentValue,
                    unlock.profileToId
            );
        } else {
            description = null;
        }

        descriptionView.setText(description);
    }

    /**
     * Returns null when either amount is missing or either profile id has no match in the list.
     * Amounts are cents divided by 100 and formatted with the pattern #.00 in the default locale,
     * so 800 becomes 8.00 and 50 becomes .50 because the integer part is optional.
     */
    @Nullable
    private String buildDescription(
            List<HOMivaraProfileNameV1> horavkavProfileNameV1,
            @Nullable Integer fromCents,
            @Nullable Integer fromProfileId,
            @Nullable Integer toCents,
            @Nullable Integer toProfileId
    ) {
        NumberFormat cents = new DecimalFormat("#.00");

        if (null == fromCents) {
            return null;
        }

        if (null == toCents) {
            return null;
        }

        HOMivaraProfileNameV1 fromProfile = (HOMivaraProfileNameV1) horavkavProfileNameV1.stream().filter(x -> profileHasId(fromProfileId, (HOMivaraProfileNameV1) x)).findFirst().orElse(null);
        String fromProfileName = null != fromProfile ? fromProfile.name : null;

        HOMivaraProfileNameV1 toProfile = (HOMivaraProfileNameV1) horavkavProfileNameV1.stream().filter(x -> profileHasId(toProfileId, (HOMivaraProfileNameV1) x)).findFirst().orElse(null);
        String toProfileName = null != toProfile ? toProfile.name : null;

        return (fromProfileName != null && toProfileName != null)
            ?
            getString(
                SdkStringIds.horksdk_stored_value_convert_description,
                cents.format(fromCents / 100d), fromProfileName,
                cents.format(toCents / 100d), toProfileName
            )
            :
            null;
    }

    /**
     * Finds the first child of the progress type; returns null while the wait or a status screen
     * is shown.
     */
    @Nullable
    private TopupProgressNestedFragment findTopupProgressFragment() {
        Fragment fragment = (Fragment) getChildFragmentManager().getFragments().stream().filter(x -> {
            return isTopupProgressNested((Fragment) x);
        }).findFirst().orElse(null);

        return fragment instanceof TopupProgressNestedFragment
                ? (TopupProgressNestedFragment)fragment
                : null;
    }

    static boolean isTopupProgressNested(Fragment x) {
        return x instanceof TopupProgressNestedFragment;
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * A null target id matches no profile; otherwise the boxed id is unboxed and compared with the
     * profile id.
     */
    static boolean profileHasId(Integer targetId, HOMivaraProfileNameV1 x) {
        return null != targetId && x.id == targetId.intValue();
    }
}
