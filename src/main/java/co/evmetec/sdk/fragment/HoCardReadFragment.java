/*
 * Shows a card-reading screen whose sections (no support, waiting, reading, error, NFC off) are
 * toggled by visibility through a view holder built in onCreateView. One receiver follows the NFC
 * adapter state and switches between the waiting and NFC-off views; it is registered from onStart
 * to onStop. A second receiver watches Wi-Fi network state and, after the first broadcast
 * following each resume, restarts the host activity; it is registered from onResume to onPause.
 * showWaitForRead picks the waiting or NFC-off view at view creation and on each resume, and
 * showReading runs a fixed-length fill animation on the card image.
 */
package co.evmetec.sdk.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;

import androidx.core.content.ContextCompat;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableResources;
import co.evmetec.sdk.FeatureFlags;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.ui.common.HOCrashManager;
import co.evmetec.sdk.ui.hoponui.BackgroundFillDrawable;

import java.util.Locale;

@Keep
public class HoCardReadFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "HoCardReadFragment";

    /**
     * Duration in milliseconds of the fill animation in showReading. It is fixed and not tied to
     * any actual read.
     */
    private static final long FAKE_CARD_READ_TIME = 500;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private CardViewHolder vHolder;
    private ObjectAnimator cardReadAnimation;
    private BackgroundFillDrawable backgroundFillDrawable;
    private IntentFilter nfcIntentFilter;
    /**
     * Reset to false on each resume. The first network broadcast received afterwards only sets
     * this flag, and later ones trigger the restart.
     */
    private boolean shouldCallWifiBroadcastOnReceive;

    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            if (action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                // A missing state extra defaults to STATE_OFF, so such a broadcast shows the
                // NFC-off view.
                final int state = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
                if (state != NfcAdapter.STATE_OFF) {
                    // Only STATE_ON changes the views: waiting is shown and error and NFC-off are
                    // hidden. The turning-on and turning-off transitions leave the screen as it
                    // is.
                    switch (state) {
                        case NfcAdapter.STATE_TURNING_OFF:
                            break;
                        case NfcAdapter.STATE_ON:
                            CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.VISIBLE);
                            CardViewHolder.getErrorContainer(vHolder).setVisibility(View.GONE);
                            CardViewHolder.getNfcOffView(vHolder).setVisibility(View.GONE);
                            break;
                        case NfcAdapter.STATE_TURNING_ON:
                            break;
                    }
                } else {
                    // Adapter off hides the waiting and error sections and shows the NFC-off
                    // prompt.
                    CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.GONE);
                    CardViewHolder.getErrorContainer(vHolder).setVisibility(View.GONE);
                    CardViewHolder.getNfcOffView(vHolder).setVisibility(View.VISIBLE);
                }
            }
        }
    };
    private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than a network state change is ignored.
            if (!intent.getAction().matches(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                return;
            }

            DebugLog.debug(TAG, "mNetworkReceiver: network state has changed");

            // Restarts by finishing the activity and starting its own intent again.
            // overridePendingTransition(0, 0) on both steps suppresses the exit and enter
            // animations, so the reload looks instant.
            if (HoCardReadFragment.this.shouldCallWifiBroadcastOnReceive) {

                HoCardReadFragment.this.getActivity().finish();

                HoCardReadFragment.this.getActivity().overridePendingTransition(0, 0);
                HoCardReadFragment.this.getActivity()
                        .startActivity(HoCardReadFragment.this.getActivity().getIntent());
                HoCardReadFragment.this.getActivity().overridePendingTransition(0, 0);
            } else {
                shouldCallWifiBroadcastOnReceive = true;
            }
        }
    };

    public HoCardReadFragment() {
        // Required empty public constructor
    }

    public static HoCardReadFragment newInstance() {
        final Bundle args = new Bundle();
        final HoCardReadFragment fragment = new HoCardReadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isNfcAdapterEnabled() {
        // With the secondary flag on, NFC counts as enabled without checking the device.
        if (FeatureFlags.getInstance().isSecondaryEnabled()) {
            return true;
        }
        final NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(getContext());
        // A device with no adapter gets null and counts as disabled.
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    private void updateSupported() {
        showWaitForRead();
    }

    @Override
    public void onClick(final View view) {
        // Opens the system NFC settings. When the adapter turns on, the NFC receiver or the next
        // resume updates the views.
        if (view.getId() == ResourceIds.rk_nfc_on) {
            final Intent settingIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
            startActivity(settingIntent);
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created once per instance. Its non-null state gates both register in onStart and
        // unregister in onStop, so the two stay paired.
        nfcIntentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(LayoutIds.rk_card_read, container, false);

        vHolder = new CardViewHolder(view);

        // The fill drawable is created only if the layout has a card image; showReading animates
        // this drawable.
        if (CardViewHolder.getCardImageView(vHolder) != null) {
            backgroundFillDrawable = new BackgroundFillDrawable(
                    ContextCompat.getColor(getContext(), DrawableResources.rk_card_fill));
            CardViewHolder.getCardImageView(vHolder).setBackground(backgroundFillDrawable);
        }

        // Sets the initial section visibility before the view is returned.
        updateSupported();

        // The layout must contain rk_nfc_on; onClick checks the same id.
        view.findViewById(ResourceIds.rk_nfc_on).setOnClickListener(this);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        nfcIntentFilter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The fragment can outlive its views, so the holder and drawable are released together
        // with the view hierarchy.
        vHolder = null;
        backgroundFillDrawable = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mNetworkReceiver != null) {
            // Pairs with the registration in onResume.
            getActivity().unregisterReceiver(mNetworkReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reset before registering, so the first broadcast after this resume only sets the flag.
        shouldCallWifiBroadcastOnReceive = false;
        getActivity().registerReceiver(mNetworkReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        // Refreshes the sections, for example after the user returns from the NFC settings screen.
        updateSupported();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (nfcIntentFilter != null) {
            getActivity().registerReceiver(broadcastReceiver, nfcIntentFilter);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (nfcIntentFilter != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }

        if (getActivity() != null) {
            // Restores the host activity's main title when this screen stops.
            getActivity().setTitle(SdkStringIds.ho_main_activity_title);
        }
    }

    /**
     * errorId is a string resource shown as the error subtitle. The no-support, reading and
     * waiting sections are hidden, and the NFC-off view is left as it is.
     */
    public void showCardError(int errorId) {
        CardViewHolder.getNoSupportView(vHolder).setVisibility(View.GONE);
        CardViewHolder.getReadingContainer(vHolder).setVisibility(View.GONE);
        CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.GONE);
        CardViewHolder.getErrorContainer(vHolder).setVisibility(View.VISIBLE);


        CardViewHolder.getSubtitleView(vHolder).setText(errorId);
    }

    public void showReading() {
        CardViewHolder.getNoSupportView(vHolder).setVisibility(View.GONE);
        CardViewHolder.getReadingContainer(vHolder).setVisibility(View.VISIBLE);
        CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.GONE);
        CardViewHolder.getErrorContainer(vHolder).setVisibility(View.GONE);

        // A new animator is built on each call and fills the card from level 0 to 1 over
        // FAKE_CARD_READ_TIME (500 ms).
        cardReadAnimation = ObjectAnimator.ofFloat(backgroundFillDrawable,
                BackgroundFillDrawable.FILL_LEVEL, 0, 1);
        cardReadAnimation.setDuration(FAKE_CARD_READ_TIME);
        cardReadAnimation.start();
    }

    public void showWaitForRead() {
        // Called from onResume and onCreateView; with no holder it reports a NullPointerException
        // to the crash manager instead of throwing.
        if (vHolder == null) {
            HOCrashManager.getInstance().logException(new NullPointerException(String.format(Locale.ENGLISH, "%s:showWaitForRead:vHolder ==null", TAG)));
            return;
        }
        CardViewHolder.getNoSupportView(vHolder).setVisibility(View.GONE);
        CardViewHolder.getReadingContainer(vHolder).setVisibility(View.GONE);

        // Enabled shows waiting and hides error and NFC-off. Disabled hides waiting and shows
        // NFC-off, leaving the error section as it is.
        if (isNfcAdapterEnabled()) {
            CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.VISIBLE);
            CardViewHolder.getErrorContainer(vHolder).setVisibility(View.GONE);
            CardViewHolder.getNfcOffView(vHolder).setVisibility(View.GONE);
        } else {
            CardViewHolder.getWaitingContainer(vHolder).setVisibility(View.GONE);
            CardViewHolder.getNfcOffView(vHolder).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Looks up each section view once per inflated layout. The static accessors take the holder
     * explicitly, and callers pass the fragment's current holder.
     */
    private static class CardViewHolder {
        private final View noSupportView;
        private final View waitingContainer;
        private final View readingContainer;
        private final View errorContainer;
        private final View nfcOffView;
        private final View cardImageView;
        private final TextView subtitleView;

        CardViewHolder(View view) {
            noSupportView = view.findViewById(ResourceIds.rk_no_support);
            waitingContainer = view.findViewById(ResourceIds.readWaitingContainer);
            readingContainer = view.findViewById(ResourceIds.readReadingContainer);
            errorContainer = view.findViewById(ResourceIds.cardErrorContainer);
            nfcOffView = view.findViewById(ResourceIds.rk_nfc_is_off);
            cardImageView = view.findViewById(ResourceIds.cardImage);

            // The subtitle is searched inside the error container, so the layout must place
            // cardErrorContainer with a subtitle child.
            subtitleView = (TextView) errorContainer.findViewById(ResourceIds.subtitle);
        }

        static View getNoSupportView(CardViewHolder holder) {
            return holder.noSupportView;
        }

        static View getWaitingContainer(CardViewHolder holder) {
            return holder.waitingContainer;
        }

        static View getReadingContainer(CardViewHolder holder) {
            return holder.readingContainer;
        }

        static View getErrorContainer(CardViewHolder holder) {
            return holder.errorContainer;
        }

        static View getNfcOffView(CardViewHolder holder) {
            return holder.nfcOffView;
        }

        static View getCardImageView(CardViewHolder holder) {
            return holder.cardImageView;
        }

        static TextView getSubtitleView(CardViewHolder holder) {
            return holder.subtitleView;
        }
    }
}
