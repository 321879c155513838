/*
 * Runs the home screen that waits for a contactless card to be tapped, reads it and sends the user
 * onward. onViewCreated binds the views and a CardInfoLoader. onResume gets the default NFC
 * adapter and shows a dialog when there is none or it is off; otherwise it turns on reader mode,
 * animates the card image and may schedule a help snackbar. A tag arrives in onTagDiscovered, the
 * card is read on a single-thread executor, and the result returns on the UI thread to
 * onMivaraData, which opens CardContentHost or, for a blank card, offers a predefined top-up.
 * Dialog button clicks come back through onHODialogButtonClicked, keyed by the tag each dialog was
 * shown with.
 */
package co.evmetec.sdk.fragment;

import static android.Manifest.permission.POST_NOTIFICATIONS;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;

import com.google.android.material.color.MaterialColors;

import androidx.core.content.ContextCompat;

import androidx.activity.result.contract.ActivityResultContracts;

import app.mivara.rating.CardInfoLoader;
import app.mivara.rating.CardState;
import app.mivara.rating.NotificationChecker;
import app.mivara.rating.RatePrompt;

import co.evmetec.sdk.ColorRes;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.bnbrk.BNBActivityI;
import co.evmetec.sdk.repo.TopupPredefinedResponseRepo;

import com.google.android.material.snackbar.Snackbar;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

@Keep
public class BNBHomeFragment extends Fragment implements HODialogV2.HoDialogListener {
    private static final String TAG = "HomeFragment";

    /**
     * Passing the layout id lets Fragment inflate the home layout itself, so onViewCreated can
     * look up its views without overriding onCreateView.
     */
    public BNBHomeFragment() {
        super(LayoutIds.rksdk_bnb_fragment_home);
    }

    /**
     * Registered in a field initializer so registration happens while the fragment is constructed,
     * which the Activity Result API requires; the grant result is only logged.
     */
    private final ActivityResultLauncher<String> requestPermissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
                DebugLog.debug(TAG, "requestPermissionLauncher:isGranted:" + isGranted);
            });

    /**
     * These tags are what onHODialogButtonClicked compares against; only DIALOG_TAG_TOPUP_EXPLAIN
     * has a branch there, so buttons on the other two dialogs trigger nothing in this fragment.
     */
    private final static String DIALOG_TAG_TOPUP_FAIL = "topupFail";
    private static final String DIALOG_TAG_TOPUP_EXPLAIN = "topupExplain";
    private static final String DIALOG_TAG_NOT_ELIGIBLE_TOPUP = "notEligibleTopup";

    /**
     * Null until onResume fetches it; set back to null when NFC is off and after a successful
     * read, so the next onResume looks the adapter up again.
     */
    private NfcAdapter mAdapter;
    private CardInfoLoader mWorker;
    /**
     * Non-null only between onResume and onPause; tag callbacks treat null as the signal to drop
     * the tag.
     */
    private Executor cardReaderExecutor;
    private TextView mainText = null;
    /**
     * Text that onResume puts in mainText; reset to the default string on every pause.
     */
    private String scanText;
    private ImageView cardView;
    /**
     * Non-null while a help snackbar is scheduled or shown, which stops showHelpSnackIfNeeded from
     * scheduling a second one.
     */
    private Timer helpTimer;
    private Snackbar helpSnack;
    private ProgressBar progressBar;

    @NonNull
    private static Animation createAnimation() {
        ScaleAnimation animation = new ScaleAnimation(1, 0.8f, 1, 0.8f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(1500);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }

    /**
     * Slides the view in from one full parent width to the left (-1.0) to its resting place over
     * 2000 ms, slowing as it arrives.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, -1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f
        );

        inFromLeft.setDuration(2000);
        inFromLeft.setInterpolator(new DecelerateInterpolator());
        AnimationSet set = new AnimationSet(true);
        set.setFillAfter(true);
        set.addAnimation(inFromLeft);

        return inFromLeft;
    }

    private boolean isEmptyMivara() {
        return HOMivaRaSdk.getInstance().isMivaraCardBlank();
    }

    /**
     * Shows the progress bar while the SDK decides whether a predefined top-up exists, and
     * observes with the view lifecycle so the callback stops when the view is destroyed.
     */
    private void onMivaraIsBlank() {
        progressBar.setVisibility(View.VISIBLE);
        HOMivaRaSdk.getInstance().hasPredefinedTopup().observe(getViewLifecycleOwner(), hasTopup -> {
            progressBar.setVisibility(View.GONE);
            // A null answer hides the progress bar and shows no dialog.
            if (hasTopup == null) {
                return;
            }

            if (hasTopup) {
                showToupPredefinedExplainBeforeMivaraWrite();
            } else {
                new HODialogV2.Builder(getActivity(), 0)
                        .setMessage(SdkStringIds.rk_card_not_init)
                        .setPositiveButton(SdkStringIds.rk_user_ack)
                        .show(getParentFragmentManager(), DIALOG_TAG_NOT_ELIGIBLE_TOPUP, this);
            }
        });
    }

    private void noNFCdialog() {
        // Title and message are literal strings, not resource ids; the "noNfc" tag routes the two
        // buttons in onHODialogButtonClicked.
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle("\ud83d\ude14 \u05d1\u05de\u05db\u05e9\u05d9\u05e8\u05da \u05d0\u05d9\u05df NFC ")
                .setMessage("\u05e8\u05db\u05d9\u05d1 NFC \u05e0\u05d3\u05e8\u05e9 \u05db\u05d3\u05d9 \u05dc\u05e1\u05e8\u05d5\u05e7 \u05db\u05e8\u05d8\u05d9\u05e1\u05d9 \u05e8\u05d1-\u05e7\u05d5 \u05d1\u05e0\u05d9\u05d9\u05d3. \u05e0\u05d9\u05ea\u05df \u05dc\u05d8\u05e2\u05d5\u05df \u05d0\u05ea \u05db\u05e8\u05d8\u05d9\u05e1 \u05d4\u05e8\u05d1-\u05e7\u05d5 \u05d1\u05ea\u05d7\u05e0\u05ea \u05d8\u05e2\u05d9\u05e0\u05d4 \u05d1\u05d0\u05d6\u05d5\u05e8\u05da")
                .setPositiveButton(SdkStringIds.menu_charging_station)
                .setNegativeButton(SdkStringIds.dialog_exit_app)
                .show(getParentFragmentManager(), "noNfc", this);
    }

    private void onMivaraData(CardState cardState) {
        DebugLog.verbose(TAG, "onMivaraData");

        // A failed read yields null, and the screen stays as it is, still waiting for a tap.
        if (cardState == null) return;

        HOMivaRaSdk.getInstance().initMivaraOperations();
        // Kept in a static field so screens opened afterwards can read the scanned card.
        CardState.current = cardState;

        // A scan succeeded, so the pending help timer and any visible help snackbar go away; the
        // scan recorded below also makes showHelpSnackIfNeeded skip scheduling from now on.
        if (helpTimer != null) {
            helpTimer.cancel();
            helpTimer = null;
        }

        if (helpSnack != null) {
            helpSnack.dismiss();
            helpSnack = null;
        }

        mAdapter = null;

        // record the successful scan
        RatePrompt.recordSuccessfulScan(getContext(), cardState.serialNumber);

        ((BNBActivityI) getActivity()).showBack(true);
        // A blank card goes to the top-up check; any other card replaces this screen with
        // CardContentHost on the back stack, so Back returns here.
        if (isEmptyMivara()) {
            onMivaraIsBlank();
        } else {
            getParentFragmentManager().beginTransaction()
                    .replace(ResourceIds.main_content_fragment, new CardContentHost())
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .addToBackStack("CardContent")
                    .commit();
        }
    }

    private void enableReader() {
        // Requires mAdapter to be non-null; onResume calls this only after checking that the
        // adapter exists and is enabled.
        if (getActivity() == null) return;

        NfcAdapter.ReaderCallback readerCallback = this::onTagDiscovered;
        Bundle options = new Bundle();
        // Checks every 1000 ms whether the tag is still in the field.
        options.putInt(NfcAdapter.EXTRA_READER_PRESENCE_CHECK_DELAY, 1000);
        // Polls only NFC-A and NFC-B and skips the NDEF check, so the raw Tag reaches
        // onTagDiscovered without an NDEF read first.
        mAdapter.enableReaderMode(getActivity(), readerCallback,
                NfcAdapter.FLAG_READER_NFC_A |
                        NfcAdapter.FLAG_READER_NFC_B |
                        NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
                options);
    }

    /**
     * Called on a reader thread, not the UI thread. Work hops to the UI thread to touch views, to
     * cardReaderExecutor for the blocking read, and back to the UI thread for the result.
     */
    private void onTagDiscovered(Tag tag) {
        DebugLog.verbose(TAG, "onTagDiscovered");

        if (getActivity() == null) return;

        getActivity().runOnUiThread(() -> {
            if (cardReaderExecutor == null) {
                // reader executor was released in onPause
                return;
            }

            // Set before the null-tag check, so a null tag still shows the "don't move" text but
            // starts no read.
            mainText.setText(getString(SdkStringIds.dont_move));

            if (tag == null) return;

            DebugLog.verbose(TAG, "onTagDiscovered:View.VISIBLE");
            progressBar.setVisibility(View.VISIBLE);

            cardReaderExecutor.execute(() -> {
                CardState cardState = mWorker.readCard(tag);
                // The fragment may have been detached while the card was being read.
                if (getActivity() == null) return;

                getActivity().runOnUiThread(() -> {
                    DebugLog.verbose(TAG, "onTagDiscovered:View.GONE");
                    // If the fragment paused during the read, the result is discarded and the
                    // progress bar stays as it is; the next tap after resuming starts over.
                    if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                        DebugLog.debug(TAG, "onTagDiscovered runOnUiThread not at least resumed aborting");
                        return;
                    }

                    progressBar.setVisibility(View.GONE);
                    onMivaraData(cardState);
                });

            });
        });
    }

    @Override
    public void onPause() {
        // Restores the default prompt, so text given through setScanText lasts only until the next
        // pause.
        scanText = getString(SdkStringIds.mainText);

        super.onPause();

        // Any tag callback already queued then sees null and returns without reading.
        cardReaderExecutor = null;
    }

    private void settingsDialog() {
        new HODialogV2.Builder(getActivity(), 0)
                .setTitle(SdkStringIds.rkapp_nfc_disabled_title)
                .setMessage(SdkStringIds.rkapp_nfc_disabled_message)
                .setPositiveButton(SdkStringIds.rkapp_nfc_disbaled_settings_button)
                .show(getParentFragmentManager(), "nfcOffError", this);
    }

    private void startNfcSettingsIntent() {
        // If no activity handles the NFC settings intent, the exception is only logged and the
        // user stays on this screen.
        try {
            startActivity(new Intent(Settings.ACTION_NFC_SETTINGS));
        } catch (Exception e) {
            DebugLog.warnWithThrowableOnly(TAG, e);
        }
    }

    private void showHelpSnackIfNeeded() {
        // The help snackbar is meant only for users who have never completed a scan.
        if (RatePrompt.getSuccessfulScans(getContext()) > 0) {
            return;
        }

        if (helpTimer != null) {
            return;
        }

        // Fires once after 10000 ms, on the timer's own thread.
        helpTimer = new Timer();
        helpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) return;

                activity.runOnUiThread(() -> {
                // The timer may have been cancelled after this task was already posted, so a null
                // timer means a scan or onDestroy has already cleared it.
                if (helpTimer == null) return;
                View container = activity.findViewById(ResourceIds.main_content_fragment);
                // LENGTH_INDEFINITE keeps the snackbar up until onMivaraData dismisses it.
                helpSnack = Snackbar.make(
                                container, getString(SdkStringIds.rav_kav_snack_text), Snackbar.LENGTH_INDEFINITE)
                        .setAction(getString(SdkStringIds.rav_kav_snack_button),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        BNBActivityI activity = (BNBActivityI) BNBHomeFragment.this.getActivity();
                                        if (activity != null) {
                                            activity.showHelp();
                                        }
                                    }
                                })
                        .setActionTextColor(MaterialColors.getColor(activity, ColorRes.colorOnPrimary, Color.BLACK));

                helpSnack.show();
                });
            }
        }, 10000);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new executor on every resume pairs with onPause clearing the field, so reads started
        // in an earlier resumed period cannot use it.
        cardReaderExecutor = Executors.newSingleThreadExecutor();

        getActivity().setTitle(SdkStringIds.menu_home);
        ((BNBActivityI) getActivity()).showBack(false);

        // The adapter is fetched only when it is null, that is, on the first resume or after NFC
        // was off or a read succeeded.
        if (mAdapter == null) {
            mAdapter = NfcAdapter.getDefaultAdapter(getActivity().getApplicationContext());
            if (mAdapter == null) {
                noNFCdialog();
                return;
            }
        }

        try {
            // When NFC is off the adapter is cleared so the next resume checks it again, and the
            // settings dialog is shown; this return skips the text, animation and help snackbar.
            if (!mAdapter.isEnabled()) {
                mAdapter = null;
                settingsDialog();
                return;
            } else {
                enableReader();
            }
        } catch (Exception e) {
            // An exception while starting reader mode is only logged, and the rest of onResume
            // still runs.
            DebugLog.warnWithThrowable(TAG, "error stating nfc listeners: ", e);
        }

        mainText.setText(scanText);
        cardView.startAnimation(inFromLeftAnimation());
        showHelpSnackIfNeeded();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        DebugLog.debug(TAG, "onViewCreated");

        // Keeps a value already given by setScanText before the view was created.
        if (scanText == null) {
            scanText = getString(SdkStringIds.mainText);
        }

        mainText = (TextView) view.findViewById(ResourceIds.textView1);
        cardView = view.findViewById(ResourceIds.imageView2);
        progressBar = (ProgressBar) view.findViewById(ResourceIds.progressBar);
        mWorker = new CardInfoLoader(getContext());

        // The runtime POST_NOTIFICATIONS permission exists only from API 33 (TIRAMISU).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requestPushNotificationPermissionsFirstLaunch();
        }

    }

    /**
     * Asks for the permission only when notifications are off, the permission is not granted, and
     * no rationale is due; in each of the other cases it just logs and returns.
     */
    private void requestPushNotificationPermissionsFirstLaunch() {
        boolean areNotificationsEnabled = new NotificationChecker(requireContext()).areNotificationsEnabled();
        if (areNotificationsEnabled) return;

        if (ContextCompat.checkSelfPermission(requireContext(), POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            DebugLog.debug(TAG, "requestPushNotificationPermissionsFirstLaunch post notification granted");
            return;
        } else if (shouldShowRequestPermissionRationale(POST_NOTIFICATIONS)) {
            DebugLog.debug(TAG, "requestPushNotificationPermissionsFirstLaunch shouldShowRequestPermissionRationale");
            return;
        }

        DebugLog.debug(TAG, "requestPushNotificationPermissionsFirstLaunch requesting post notification");
        requestPermissionLauncher.launch(POST_NOTIFICATIONS);
    }

    /**
     * Takes effect at the next onResume and is replaced by the default at the following onPause.
     */
    public void setScanText(String scanText) {
        this.scanText = scanText;
    }

    @Override
    public void onHODialogButtonClicked(String dialog, int button) {
        if (dialog == null) return;

        final FragmentActivity activity = getActivity();
        if (activity == null) return;

        // Dialogs are matched by the tag passed to show(); tags with no branch here are ignored.
        if (dialog.equals("nfcOffError")) {
            startNfcSettingsIntent();
        } else if (dialog.equals("noNfc")) {
            // user clicked the 'exit' button
            if (button >= 2) {
                activity.finish();
            } else {
                // user click 'charging stations' button!
                ((BNBActivityI) activity).openChargingStations();
            }
        } else if (dialog.equals(DIALOG_TAG_TOPUP_EXPLAIN)) {
            // Only button 1 starts the top-up; other values close the dialog without action.
            if (button == 1) {
                topupPredefined();
            }
        }
    }

    private void topupPredefined() {
        progressBar.setVisibility(View.VISIBLE);

        // Observed with the fragment itself as lifecycle owner, not the view lifecycle used in
        // onMivaraIsBlank.
        HOMivaRaSdk.getInstance().topupPredefined().observe(this, repo -> {
            progressBar.setVisibility(View.GONE);
            // Error 0 goes to the card-writing screen. Error 2 shows the server's number. Error 3
            // shows the fixed number 1000. Any other value, for example 1, shows the message with
            // no number.
            switch (repo.error) {
                case 0:
                    HOMivaRaSdk.getInstance().initMivaraOperations();
                    new RKNavigator(getParentFragmentManager()).navigateToMivaraPredefinedWriting();
                    break;
                case 2:
                    showTopupFail(repo.serverError);
                    break;
                case 3:
                    showTopupFail(1000);
                    break;
                default:
                    showTopupFail(null);
                    break;
            }
        });
    }

    private void showToupPredefinedExplainBeforeMivaraWrite() {
        new HODialogV2.Builder(getActivity(), 0)
                .setMessage(SdkStringIds.rk_preorder_alert_title)
                .setPositiveButton(SdkStringIds.rk_user_ack)
                .setNegativeButton(SdkStringIds.rk_student_suggest_later)
                .show(getParentFragmentManager(), DIALOG_TAG_TOPUP_EXPLAIN, this);
    }

    /**
     * A null code picks the message with no error number; otherwise the code is formatted into the
     * message, for example 1000 when error is 3.
     */
    private void showTopupFail(Integer serverError) {
        String msg;
        if (serverError == null) {
            // general server error of some type
            msg = getString(SdkStringIds.server_alert_dialog_error_without_retry_message_no_error_number);
        } else {
            msg = getString(SdkStringIds.server_alert_dialog_error_without_retry_message,
                    serverError);
        }

        new HODialogV2.Builder(getActivity(), 0)
                .setMessage(msg)
                .setPositiveButton(SdkStringIds.rk_user_ack)
                .show(getParentFragmentManager(), DIALOG_TAG_TOPUP_FAIL, this);
    }

    @Override
    public void onDestroy() {
        // Cancelling discards the scheduled task, so the help snackbar cannot appear after the
        // fragment is destroyed.
        if (helpTimer != null) {
            helpTimer.cancel();
            helpTimer = null;
        }

        super.onDestroy();
    }

}
