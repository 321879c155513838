package co.evmetec.sdk.fragment.write;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.StringResIds;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.MediaLoader;

import java.io.IOException;
import java.util.Locale;

/**
 * Writes the conversion of an anonymous card into a personal one (the token that
 * ConvertMivaraUserFragment's convertMivara left open): waits for the card, shows the write's progress,
 * then its result.
 */
public class ConvertCardFragment extends Fragment {

    private HONativeNFCWrapper nfcWrapper;
    private MediaPlayer successSound;
    private MediaPlayer errorSound;

    public ConvertCardFragment() {
        super(LayoutIds.horksdk_unlock_or_convert_stored_value);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            successSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_confirm);
            errorSound = MediaLoader.createPlayer(getResources(), StringResIds.rk_error_bip);
        } catch (IOException | Resources.NotFoundException e) {
            DebugLog.warnWithThrowableOnly("ConvertCard", e);
        }

        initNfcWrapper();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        nfcWrapper = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().setTitle(SdkStringIds.rk_loading_to_card);

        Integer indexInWallet = getRepository().getSelectedIndex();
        if (null != indexInWallet) {
            onWriteResult(indexInWallet);
        } else {
            showWaitForWrite();
        }
    }

    public void cancelNfc() {
        if (null != nfcWrapper) {
            nfcWrapper.setMode(HONativeNFCWrapper.MODE_OFF);
        }
    }

    private void initNfcWrapper() {
        boolean startEnabled = null == getRepository().getSelectedIndex();
        nfcWrapper = new HONativeNFCWrapper(
                getActivity(),
                startEnabled ? HONativeNFCWrapper.MODE_WRITE : HONativeNFCWrapper.MODE_OFF,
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

    private void showWaitForWrite() {
        DebugLog.verbose("ConvertCard", "showWaitForWrite");
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, new WriteGenericWaitFragment(), "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    private void showWriting() {
        DebugLog.verbose("ConvertCard", "showWriting");
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, new TopupProgressNestedFragment(), "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    private void onWriteResult(int code) {
        DebugLog.info("ConvertCard", "onWriteResult:code: " + code);

        getRepository().setProfileName(code, null);

        cancelNfc();
        showResult(code);
    }

    private void showResult(int code) {
        boolean written = 9000 == code || 9001 == code;
        MediaPlayer sound = written ? successSound : errorSound;
        if (sound != null) {
            sound.start();
        }

        WriteStatusFragment writeStatusFragment = written
                ? WriteStatusFragment.createWithType(WriteStatusFragment.UNLOCKE_STORED_VALUE_SUCCESS)
                : WriteStatusFragment.createWithResult(WriteStatusFragment.UNLOCKE_STORED_VALUE_ERROR, code);
        getChildFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.mivara_interaction_content, writeStatusFragment, "cardWriteFragmentWriting").commitAllowingStateLoss();
    }

    private void onWriteProgress(float progress) {
        DebugLog.debug("ConvertCard", String.format(Locale.ENGLISH, "onWriteProgress %f", progress));

        Fragment fragment = getChildFragmentManager().findFragmentByTag("cardWriteFragmentWriting");
        if (fragment instanceof TopupProgressNestedFragment) {
            ((TopupProgressNestedFragment) fragment).animateProgressTo(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }, progress);
        }
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }
}
