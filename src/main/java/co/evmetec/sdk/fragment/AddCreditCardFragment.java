/*
 * Presents a form for adding a payment card, keeps each field's validated value in a
 * CreditCardDetails object, and submits that object through the payment repository. A text watcher
 * on each input validates the new text, stores the cleaned value or null, and then enables the
 * confirm button only while card.isCardValid() holds. A card read over NFC fills the number and
 * expiry through the same onDateSet path that a picker choice takes. The submit result either
 * opens a WebView at a returned URL, moves to the SMS two-factor screen, closes the screen, or
 * shows an error dialog. Redirect URLs loaded in that WebView end the flow. All views sit in a
 * view holder that exists only between onCreateView and onDestroyView.
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.binding.CreditCardFormBinding;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.hravkav.HONativeNFCWrapper;
import co.evmetec.sdk.network.v1.CreditCardTempData;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.CreditCardDetails;
import co.evmetec.sdk.repo.DataRepository;

import com.google.android.material.textfield.TextInputLayout;

import emv.EmvCardData;
import ralsadex.CardErrorParser;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public class AddCreditCardFragment extends Fragment implements TextView.OnEditorActionListener, View.OnClickListener, ExpireDatePickerDialog.OnExpireDateSetListener {

    private static final String TAG = "AddCreditCardFragment";

    /**
     * Display pattern for the expiry field: two-digit month, a slash, then two-digit year.
     * setExpireDateFromText parses exactly this shape back, so the two must stay compatible.
     */
    private static final String CREDIT_EXP_DATE_USER_FORMAT = "MM/yy";
    /**
     * Inclusive length bounds on the card number, counted after whitespace is removed, so 8 to 19
     * digits pass.
     */
    private static final int MINIMUM_CREDIT_CARD_NUMBERS = 8;
    private static final int MAXIMUM_CREDIT_CARD_NUMBERS = 19;
    /**
     * Inclusive CVV length bounds, counted on the raw text, so 3 or 4 characters pass.
     */
    private static final int MINIMUM_CREDIT_CARD_CVV = 3;
    private static final int MAXIMUM_CREDIT_CARD_CVV = 4;

    /**
     * Non-null only between onCreateView and onDestroyView; callbacks that arrive outside that
     * window must not rely on it.
     */
    private AddCreditCardViewHolder vHolder;

    /**
     * Created in onCreate and cleared in onDestroy. Each watcher writes its field here, or null
     * when validation fails, and isCardValid() decides whether the form can be submitted.
     */
    private CreditCardDetails card;

    /**
     * Built in onViewCreated and shown by the expiry overlay click or by the expiry input gaining
     * focus.
     */
    private ExpireDatePickerDialog mExpDateDialog;
    /**
     * Last expiry chosen or read. When set, it seeds the picker's starting date the next time the
     * dialog is built.
     */
    private Calendar expCalender;
    private HONativeNFCWrapper hoNativeNFCWrapper;

    /**
     * The local variable shadows the field, so a missing expiry falls back to the current date
     * without storing that date as a chosen value.
     */
    private void createDatePickerDialog() {

        Calendar expCalender = this.expCalender;
        if (expCalender == null) {
            expCalender = Calendar.getInstance();
        }

        mExpDateDialog = new ExpireDatePickerDialog(getActivity(), 0, this,
                expCalender.get(Calendar.YEAR), expCalender.get(Calendar.MONTH), expCalender.get(Calendar.DAY_OF_MONTH));

        // Cancelling clears focus from the expiry input, so a later tap gives it focus again and
        // the focus listener reopens the dialog.
        mExpDateDialog.setOnCancelListener(dialog -> {
            if (vHolder != null) {
                View view = vHolder.getExpDateInput();
                if (view != null) {
                    view.clearFocus();
                }
            }
        });
        mExpDateDialog.setTitle(SdkStringIds.payment_exp_date);
    }

    /**
     * Fills the card number and expiry date from a card read over NFC.
     * @param emvData card data delivered by the NFC wrapper
     */
    private void emvRead(EmvCardData emvData) {
        if (emvData == null)
            return;
        String cardNumber = emvData.getCardNumber();
        // Only a non-empty card number fills the form; expiry data alone is ignored.
        if (cardNumber != null && !cardNumber.isEmpty()) {

            try {
                // Both expiry parts are parsed before anything is written, so a non-numeric value
                // throws here and leaves the whole form unchanged. A year of 30 becomes 2030, and
                // a month of 12 becomes index 11.
                int expYear = Integer.parseInt((emvData.getExpireYear())) + 2000;
                int expMonth = Integer.parseInt(emvData.getExpireMonth()) - 1; //decrease by one, JAVA is counting months from 0
                // Reuses the picker callback with a null picker and day 1. That writes the field
                // text, stores the expiry on the card, moves focus to the ID field and shows the
                // keyboard.
                onDateSet(null, expYear, expMonth, 1);
                vHolder.getCardNumberInput().setText(cardNumber);
                if (mExpDateDialog != null) {
                    // Moves the dialog's picker to the read date, so reopening the dialog shows
                    // it.
                    mExpDateDialog.onDateChanged(mExpDateDialog.getDatePicker(), expYear, expMonth, 1);
                }

            } catch (Exception e) {
                DebugLog.debug(TAG, "expireError" + e);
            }
        }


    }

    private void emvread(EmvCardData emvData, int cardType) {
        if (emvData == null)
            return;
        String cardNumber = emvData.getCardNumber();
        if (cardNumber != null && !cardNumber.isEmpty()) {

            try {
                int expYear = Integer.parseInt((emvData.getExpireYear())) + 2000;
                int expMonth = Integer.parseInt(emvData.getExpireMonth()) - 1; //decrease by one, JAVA is counting months from 0
                onDateSet(null, expYear, expMonth, 1);
                vHolder.getCardNumberInput().setText(cardNumber);
                if (mExpDateDialog != null) {
                    mExpDateDialog.onDateChanged(mExpDateDialog.getDatePicker(), expYear, expMonth, 1);
                }

            } catch (Exception e) {
                DebugLog.debug(TAG, "expireError" + e);
            }
        }


    }

    private final WebViewClient webViewClient = new WebViewClient() {

        // Uses matches with .* on both sides, so each marker is found anywhere in the URL. Success
        // is tested first, then error, then cancel. Returning false lets the WebView keep loading
        // the URL itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            DebugLog.verbose(TAG, "shouldOverrideUrlLoading:" + request.getUrl());
            final String url = request.getUrl().toString();
            if (url.matches(".*success_transaction_verification_redirect.*")) {
                followUrlSuccess(url);
            } else if (url.matches(".*error_transaction_verification_redirect.*")) {
                followUrlError(url);
            } else if (url.matches(".*cancel_transaction_verification_redirect.*")) {
                followUrlCancel(url);
            }
            return false;
        }
    };

    /**
     * Replaces any earlier WebView in the container with a new full-size one that has JavaScript
     * enabled, and records it in the view holder so onDestroyView can destroy it.
     */
    private void followUrl(String url) {
        // Clears the container before adding, so only one WebView is ever shown.
        vHolder.webViewContainer.removeAllViews();
        vHolder.webViewContainer.setVisibility(View.VISIBLE);
        WebView webView = new WebView(getContext());
        vHolder.setWebView(webView);
        vHolder.getWebView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        vHolder.webViewContainer.addView(vHolder.getWebView());
        vHolder.getWebView().getSettings().setJavaScriptEnabled(true);
        vHolder.getWebView().getSettings().setBuiltInZoomControls(true);
        vHolder.getWebView().loadUrl("about:blank");
        vHolder.getWebView().loadUrl(url);
        vHolder.getWebView().setWebViewClient(webViewClient);
    }

    private final Runnable stopWebviewRunnable = () -> {
        vHolder.getWebView().loadUrl("about:blank");
        vHolder.webViewContainer.setVisibility(View.GONE);
        vHolder.getWebView().destroy();
    };


    /**
     * Hides the web page and re-enables the confirm button so the user can submit again.
     */
    private void followUrlCancel(String url) {
        DebugLog.debug(TAG, "followUrlCancel:" + url);
        vHolder.webViewContainer.setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(false);
        vHolder.getConfirmButton().setOnClickListener(null);
        vHolder.getProgress().setVisibility(View.VISIBLE);
        vHolder.getProgress().setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(true);
        vHolder.getConfirmButton().setOnClickListener(this);
    }

    /**
     * Restores the form like the cancel path, then shows the message CardErrorParser extracts from
     * the redirect URL, or the generic card-not-valid text when it yields null.
     */
    private void followUrlError(String url) {
        DebugLog.debug(TAG, "followUrlCancel:" + url);
        vHolder.webViewContainer.setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(false);
        vHolder.getConfirmButton().setOnClickListener(null);
        vHolder.getProgress().setVisibility(View.VISIBLE);
        vHolder.getProgress().setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(true);
        vHolder.getConfirmButton().setOnClickListener(this);

        String errorMessage = new CardErrorParser(url).parse().errorMessage;
        if(errorMessage != null) {
            showCardErrorDialog(errorMessage);
        } else {
            showCardErrorDialog(getString(SdkStringIds.payment_card_not_valid));
        }
    }


    /**
     * Restores the button state, then leaves this screen through the activity's back handling.
     */
    private void followUrlSuccess(String url) {
        DebugLog.debug(TAG, "followUrlSuccess:" + url);
        vHolder.webViewContainer.setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(false);
        vHolder.getConfirmButton().setOnClickListener(null);
        vHolder.getProgress().setVisibility(View.VISIBLE);
        vHolder.getProgress().setVisibility(View.GONE);
        vHolder.getConfirmButton().setEnabled(true);
        vHolder.getConfirmButton().setOnClickListener(this);
        if (getActivity() != null)
            getActivity().onBackPressed();
    }

    /**
     * The flag is stored under the key that onCreateView reads to hide the save-card switch.
     */
    public static AddCreditCardFragment newInstance(boolean isToHidePushCard) {
        Bundle args = new Bundle();
        args.putBoolean("extraIsToHideSaveCCDetails", isToHidePushCard);
        AddCreditCardFragment fragment = new AddCreditCardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The card exists before the view, so the watchers attached later always have a target.
        card = new CreditCardDetails();
        setupNativeNfcWrapper();
    }

    /**
     * setupNativeNfcWrapper - creates hoNativeNFCWrapper, listens for cards read over NFC
     * and binds the wrapper to the fragment lifecycle
     */

    private void setupNativeNfcWrapper() {
        // Runs in onCreate, after the fragment is attached, so getActivity() is available. The
        // wrapper takes the session token from the SDK repository.
        hoNativeNFCWrapper = new HONativeNFCWrapper(getActivity(), 4, getRepository().getSessionToken());
        hoNativeNFCWrapper.setEmvReadListener(this::emvRead);
        // Registering as a lifecycle observer lets the wrapper react to this fragment's lifecycle
        // events without explicit calls.
        getLifecycle().addObserver(hoNativeNFCWrapper);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (getActivity() != null) {
            getActivity().setTitle(SdkStringIds.payment_add_new_card_title);
        }
        View v = inflater.inflate(LayoutIds.horksdk_add_credit_card, container, false);
        vHolder = new AddCreditCardViewHolder(v);
        // The confirm listener is set here and is later removed and restored around each submit.
        vHolder.getConfirmButton().setOnClickListener(this);

        // Arguments may be absent when the fragment is not built through newInstance; then the
        // switch stays visible.
        if(getArguments() != null && getArguments().getBoolean("extraIsToHideSaveCCDetails")) {
            vHolder.getSaveCardCheckbox().setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog must exist before the listeners are attached, because both the overlay click
        // and the focus listener call mExpDateDialog.show().
        createDatePickerDialog();
        setEditorsListeners();
    }

    private void showCardErrorDialog(String message) {
        // Returns without showing anything once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        // No buttons are set, so the dialog shows only the title and message.
        final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
        builder.setTitle(SdkStringIds.payment_evmetec);
        builder.setMessage(message);

        builder.show();
    }

    private void onConfirmationSelected() {
        // Guards the keyboard-done path and any click that arrives while the form is incomplete.
        if (!card.isCardValid()) {
            DebugLog.warn(TAG, "onConfirmationSelected !card.isCardValid()");
            return;
        }

        // Disabling the button and removing its listener stops a second submit while the request
        // is pending.
        vHolder.getConfirmButton().setEnabled(false);
        vHolder.getConfirmButton().setOnClickListener(null);
        vHolder.getProgress().setVisibility(View.VISIBLE);

        // Observing with the fragment as lifecycle owner delivers the result only while the
        // fragment is active, and the button is restored before the result is inspected.
        getPaymentRepository().addCreditCard(card).observe(this, addCreditCardResult -> {

            vHolder.getProgress().setVisibility(View.GONE);
            vHolder.getConfirmButton().setEnabled(true);
            vHolder.getConfirmButton().setOnClickListener(this);

            if (addCreditCardResult == null) {
                DebugLog.warn(TAG, "onConfirmationSelected addCreditCardResult == null");
                return;
            }
            DebugLog.debug(TAG, "isTwoFactorAuthRequired: " + addCreditCardResult.isFlag());


            // Branches are checked in order: a label opens that URL, otherwise the flag leads to
            // the SMS screen, otherwise active means the card was added, and anything else is an
            // error.
            if (addCreditCardResult.hasLabel()) {
                followUrl(addCreditCardResult.getLabel());
            } else if (addCreditCardResult.isFlag()) {
                // Passes true when the save switch is off, so the card is flagged for deletion
                // when writing finishes.
                CreditCardTempData.setIsToDeleteCardWhenFinishedWriting(!vHolder.getSaveCardCheckbox().isChecked());
                goToTwoFactorAuthFragment();
            } else if (addCreditCardResult.active) {
                CreditCardTempData.setIsToDeleteCardWhenFinishedWriting(!vHolder.getSaveCardCheckbox().isChecked());
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                // Counts 1, 2 and 3 show a dialog; any other count shows nothing.
                switch (addCreditCardResult.getCount()) {
                    case 1: {
                        // Count 1 uses the text returned with the result, or the generic message
                        // when that text is null or empty.
                        String errorMessage = addCreditCardResult.getName();
                        if (errorMessage != null && !errorMessage.isEmpty()) {
                            showCardErrorDialog(errorMessage);
                        } else {
                            showCardErrorDialog(getString(SdkStringIds.payment_card_not_valid));
                        }

                    }
                    break;
                    case 2:
                    case 3: {
                        String errorMessage;
                        // The code is tested for null first because switching on it unboxes it.
                        // Code 22 selects the already-exists message, 26 the blocked message, and
                        // any other code the generic one.
                        if (addCreditCardResult.getCode() == null) {
                            errorMessage = getString(SdkStringIds.payment_card_not_valid);
                        } else {
                            switch (addCreditCardResult.getCode()) {
                                case 22:
                                    errorMessage = getString(SdkStringIds.payment_card_already_exists);
                                    break;
                                case 26:
                                    errorMessage = getString(SdkStringIds.payment_card_is_blocked);
                                    break;
                                default:
                                    errorMessage = getString(SdkStringIds.payment_card_not_valid);
                            }
                        }
                        if (getActivity() != null) {
                            final AlertDialog builder = new AlertDialog.Builder(getActivity()).create();
                            builder.setTitle(SdkStringIds.payment_evmetec);
                            builder.setMessage(errorMessage);
                            builder.show();
                        }
                        break;
                    }
                }

            }
        });
    }


    @Override
    public void onDestroy() {
        // Drops the card and NFC wrapper references; the wrapper was registered on this fragment's
        // own lifecycle.
        super.onDestroy();
        card = null;
        hoNativeNFCWrapper = null;


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The keyboard is hidden while the view is still attached, so the focused view still has a
        // window token.
        hideKeyboard();
        if (vHolder != null) {
            WebView webView = vHolder.getWebView();
            if (webView != null) {
                webView.destroy();
            }
        }
        // From here on vHolder is null, which validateEmail and validateIdNumber check for.
        vHolder = null;
    }

    private void goToTwoFactorAuthFragment() {
        if (getView() == null) {
            return;
        }
        // The target container is the parent of this fragment's root view, so the SMS screen takes
        // this form's place.
        final int containerViewId = ((ViewGroup) getView().getParent()).getId();
        final FragmentManager fragmentManager = getParentFragmentManager();
        // Pops the top back-stack entry, then replaces the container's content with the SMS
        // fragment under a new entry named twoFactorAuth.
        fragmentManager.popBackStack();
        final TwoFactorSmsFragment twoFactorSmsScreen = new TwoFactorSmsFragment();
        fragmentManager.beginTransaction().addToBackStack("twoFactorAuth").replace(containerViewId, twoFactorSmsScreen, "co.evmetec.addCreditCard").commit();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // A new calendar is made each time, and the stored expCalender seeds the next dialog
        // built.
        expCalender = Calendar.getInstance();
        expCalender.set(year, monthOfYear, dayOfMonth);
        String date = new SimpleDateFormat(CREDIT_EXP_DATE_USER_FORMAT, Locale.ENGLISH).format(expCalender.getTime());

        // Setting this text also fires the expiry watcher, which parses it back and stores the
        // same values. For month index 11 and year 2030 the text is 12/30, and the watcher derives
        // 12 - 1 = 11 and 30 + 2000 = 2030.
        vHolder.getExpDateInput().setText(date);
        // The month is passed zero-based, as the picker supplies it.
        card.setExpireDate(monthOfYear, year);
        setConfirmationStatus();

        // After the expiry, input moves to the ID field, and the keyboard is forced open 300 ms
        // later on the thread that created this Handler.
        vHolder.getIdNumberInput().requestFocus();
        new Handler().postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

        }, 300);
    }

    @Override
    public void onClick(View v) {
        // The overlay above the expiry field opens the picker instead of letting the user type.
        if (v.getId() == ResourceIds.credit_card_exp_date_overlay_button) {
            mExpDateDialog.show();

        } else if (v.getId() == ResourceIds.confirmationButton) {
            // Submits first, then hides the keyboard.
            onConfirmationSelected();
            hideKeyboard();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Attached to the email and ID fields. Done is always consumed, but submits only a valid
        // card; other actions return false so default handling runs.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            if (card.isCardValid()) {
                hideKeyboard();
                onConfirmationSelected();
            }
            return true;
        }
        return false;
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * The payment repository comes from the SDK repository's getMivaraSettings.
     */
    CouponRepository getPaymentRepository() {
        return getRepository().getMivaraSettings();
    }


    /**
     * Each field gets its own FieldTextWatcher, which tells fields apart by the watched view's id.
     */
    private void setEditorsListeners() {

        vHolder.getFirstNameInput().addTextChangedListener(new FieldTextWatcher(vHolder.getFirstNameInput()));

        vHolder.getLastNameInput().addTextChangedListener(new FieldTextWatcher(vHolder.getLastNameInput()));

        vHolder.getCardNumberInput().addTextChangedListener(new FieldTextWatcher(vHolder.getCardNumberInput()));

        vHolder.getCvvInput().addTextChangedListener(new FieldTextWatcher(vHolder.getCvvInput()));

        vHolder.getEmailInput().addTextChangedListener(new FieldTextWatcher(vHolder.getEmailInput()));
        vHolder.getEmailInput().setOnEditorActionListener(this);

        vHolder.getIdNumberInput().addTextChangedListener(new FieldTextWatcher(vHolder.getIdNumberInput()));
        vHolder.getIdNumberInput().setOnEditorActionListener(this);

        vHolder.getExpDateOverlay().setOnClickListener(this);
        // Focusing the expiry field opens the picker, which is why cancelling the dialog clears
        // that focus.
        vHolder.getExpDateInput().setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                mExpDateDialog.show();
            }

        });
        vHolder.getExpDateInput().addTextChangedListener(new FieldTextWatcher(vHolder.getExpDateInput()));

    }

    private void setExpireDateFromText(String expireDate) {
        // Matches one or two digits, one non-digit separator, then one or two digits, anywhere in
        // the text. For 12/30 the month index is 11 and the year 2030. Without a match the stored
        // expiry is left unchanged.
        Pattern pattern = Pattern.compile("(\\d{1,2})\\D(\\d{1,2})");
        Matcher matcher = pattern.matcher(expireDate);
        if (matcher.find()) {
            int currentMonth = Integer.parseInt(matcher.group(1)) - 1;
            int currentYear = Integer.parseInt(matcher.group(2)) + 2000;
            card.setExpireDate(currentMonth, currentYear);
        }

    }

    private void setConfirmationStatus() {
        // Called after every field change and date choice, so the button always reflects the
        // card's current validity.
        vHolder.getConfirmButton().setEnabled(card.isCardValid());
    }

    /**
     * Each change validates only its own field, stores the value or null on the card, and then
     * refreshes the confirm button.
     */
    private class FieldTextWatcher implements TextWatcher {

        private final View view;

        FieldTextWatcher(View view) {
            this.view = view;
        }

        private boolean validateNotBlank(String fieldValue, TextInputLayout layoutInput) {
            // Text made only of whitespace counts as blank, but the caller stores the untrimmed
            // text when it passes.
            if (fieldValue.replaceAll("\\s+", "").length() < 1) {
                layoutInput.setError(getString(SdkStringIds.payment_input_error_field_too_short));
                return false;
            }
            // Turning the error off removes any message set earlier.
            layoutInput.setErrorEnabled(false);
            return true;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        private boolean validateCardNumber(String number) {
            try {
                // Uses the default-locale NumberFormat. Text that does not start with a number,
                // including empty text, gets the number-only error before the length checks run.
                NumberFormat.getInstance().parse(number);
            } catch (ParseException e) {
                vHolder.getCardNumberLayout().setError(getString(SdkStringIds.payment_input_error_number_only));
                return false;
            }
            // Length is checked on the whitespace-free text: 7 digits are too short, 20 too long.
            if (number.length() < MINIMUM_CREDIT_CARD_NUMBERS) {
                vHolder.getCardNumberLayout().setError(getString(SdkStringIds.payment_input_error_credit_card_number_too_shot));
                return false;
            }
            if (number.length() > MAXIMUM_CREDIT_CARD_NUMBERS) {
                vHolder.getCardNumberLayout().setError(getString(SdkStringIds.payment_input_error_credit_card_number_too_long));
                return false;
            }
            vHolder.getCardNumberLayout().setErrorEnabled(false);

            return true;
        }

        private boolean validateCvv(String number) {
            try {
                // Same checks as the card number, but on the raw text and with the CVV bounds: 2
                // characters are too short, 5 too long.
                NumberFormat.getInstance().parse(number);
            } catch (ParseException e) {
                vHolder.getCvvLayout().setError(getString(SdkStringIds.payment_input_error_number_only));
                return false;
            }
            if (number.length() < MINIMUM_CREDIT_CARD_CVV) {
                vHolder.getCvvLayout().setError(getString(SdkStringIds.payment_input_error_credit_card_cvv_too_shot));
                return false;
            }
            if (number.length() > MAXIMUM_CREDIT_CARD_CVV) {
                vHolder.getCvvLayout().setError(getString(SdkStringIds.payment_input_error_credit_card_cvv_too_long));
                return false;
            }
            vHolder.getCvvLayout().setErrorEnabled(false);

            return true;
        }

        private boolean validateEmail(String number) {
            // Returns false when the view is gone, and the caller then stores null.
            if (vHolder == null) {
                return false;
            }
            // Requires only that both an @ and a dot appear anywhere. The error is switched on
            // without setting any message text.
            if (!number.contains("@") || !number.contains(".")) {
                vHolder.getEmailLayout().setErrorEnabled(true);
                return false;
            }
            vHolder.getEmailLayout().setErrorEnabled(false);

            return true;
        }

        private boolean validateIdNumber(String number) {
            if (vHolder == null) {
                return false;
            }
            // Only empty text fails, so whitespace alone passes.
            if (number.isEmpty()) {
                vHolder.getIdNumberLayout().setErrorEnabled(true);
                return false;
            }
            vHolder.getIdNumberLayout().setErrorEnabled(false);

            return true;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

            if (view.getId() == ResourceIds.first_name_input) {
                card.setFirstName(validateNotBlank(editable.toString(), vHolder.getFirstNameLayout()) ? editable.toString() : null);
            } else if (view.getId() == ResourceIds.last_name_input) {
                card.setLastName(validateNotBlank(editable.toString(), vHolder.getLastNameLayout()) ? editable.toString() : null);
            } else if (view.getId() == ResourceIds.credit_card_number) {
                // Whitespace is stripped before validating and storing, so 1234 5678 becomes
                // 12345678, which has 8 digits and meets the minimum.
                String cleanNumber = editable.toString().replaceAll("\\s+", "");
                card.setCardNumber(validateCardNumber(cleanNumber) ? cleanNumber : null);
            } else if (view.getId() == ResourceIds.cvv_number) {
                card.setCvv(validateCvv(editable.toString()) ? editable.toString() : null);

            } else if (view.getId() == ResourceIds.email) {
                card.setEmail(validateEmail(editable.toString()) ? editable.toString() : null);

            } else if (view.getId() == ResourceIds.credit_card_exp_date) {
                // The expiry text is parsed but not validated here, so it shows no field error.
                setExpireDateFromText(editable.toString());
            } else if (view.getId() == ResourceIds.idNumber) {
                card.setIdNumber(validateIdNumber(editable.toString()) ? editable.toString() : null);

            }
            // Runs for every watched field, including after the expiry is set.
            setConfirmationStatus();

        }
    }

    private void hideKeyboard() {
        if (getActivity() == null) {
            DebugLog.warn(TAG, "hideKeyboard getActivity() == null");
            return;
        }
        // Uses the focused view's window token; with nothing focused there is nothing to hide.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Holds the views of the add-card form so they are looked up only once.
     */
    private static class AddCreditCardViewHolder {
        private final View progress;
        private final EditText firstNameInput, lastNameInput, cardNumberInput, cvvInput, emailInput;
        private final TextView confirmButton;
        private final TextView expDateInput;
        private final View expDateOverlay;
        private final View cardIoButton;
        private final TextInputLayout cardNumberLayout;
        private final TextInputLayout emailLayout;
        private final TextInputLayout firstNameLayout;
        private final TextInputLayout lastNameLayout;
        private final TextInputLayout cvvLayout;
        private final SwitchCompat saveCardCheckbox;
        private final EditText idNumberInput;
        private final TextInputLayout idNumberLayout;
        /**
         * Package-visible, so the fragment reads it directly instead of through a getter.
         */
        final FrameLayout webViewContainer;
        /**
         * Null until followUrl creates one, and replaced on each later call.
         */
        private WebView webView;

        AddCreditCardViewHolder(final View view) {
            CreditCardFormBinding binding = CreditCardFormBinding.bind(view);
            progress = binding.progress;
            firstNameInput = view.findViewById(ResourceIds.first_name_input);
            lastNameInput = view.findViewById(ResourceIds.last_name_input);
            cardNumberInput = view.findViewById(ResourceIds.credit_card_number);
            expDateInput = view.findViewById(ResourceIds.credit_card_exp_date);
            expDateOverlay = view.findViewById(ResourceIds.credit_card_exp_date_overlay_button);
            cvvInput = view.findViewById(ResourceIds.cvv_number);
            emailInput = view.findViewById(ResourceIds.email);
            confirmButton = view.findViewById(ResourceIds.confirmationButton);
            cardIoButton = view.findViewById(ResourceIds.card_io_button);
            cardNumberLayout = view.findViewById(ResourceIds.credit_card_number_input_layout);
            emailLayout = view.findViewById(ResourceIds.emailInputLayout);
            firstNameLayout = view.findViewById(ResourceIds.first_name_input_layout);
            lastNameLayout = view.findViewById(ResourceIds.last_name_input_layout);
            cvvLayout = view.findViewById(ResourceIds.cvv_number_input_layout);
            saveCardCheckbox = binding.saveCardCheckbox;
            idNumberInput = view.findViewById(ResourceIds.idNumber);
            idNumberLayout = view.findViewById(ResourceIds.idNumberInputLayout);
            webViewContainer = view.findViewById(ResourceIds.payment_webview_container);
        }

        EditText getFirstNameInput() {
            return firstNameInput;
        }

        EditText getLastNameInput() {
            return lastNameInput;
        }


        EditText getCardNumberInput() {
            return cardNumberInput;
        }

        TextView getExpDateInput() {
            return expDateInput;
        }

        EditText getCvvInput() {
            return cvvInput;
        }

        EditText getEmailInput() {
            return emailInput;
        }

        View getExpDateOverlay() {
            return expDateOverlay;
        }

        TextView getConfirmButton() {
            return confirmButton;
        }

        View getProgress() {
            return progress;
        }

        TextInputLayout getCardNumberLayout() {
            return cardNumberLayout;
        }

        TextInputLayout getEmailLayout() {
            return emailLayout;
        }

        TextInputLayout getFirstNameLayout() {
            return firstNameLayout;
        }

        TextInputLayout getLastNameLayout() {
            return lastNameLayout;
        }

        TextInputLayout getCvvLayout() {
            return cvvLayout;
        }

        SwitchCompat getSaveCardCheckbox() {
            return saveCardCheckbox;
        }

        EditText getIdNumberInput() {
            return idNumberInput;
        }

        TextInputLayout getIdNumberLayout() {
            return idNumberLayout;
        }

        WebView getWebView() {
            return webView;
        }

        void setWebView(WebView webView) {
            this.webView = webView;
        }


    }
}
