/*
 * Lets the user type a card number, validates it locally, asks the wallet service to add it, and
 * on success selects the matching card from the contract list and moves on. The flow runs from the
 * add button through submitCardNumber, then an observed LiveData result into handleAddResult, then
 * a second observation of the view model's card list into onRavKavsLoaded. The field pendingNumber
 * carries the accepted number between those two asynchronous steps, so it is written before the
 * list is observed. Server failures are reported to the host app and shown in an HODialogV2 whose
 * button callbacks this fragment receives but ignores.
 */
package co.evmetec.sdk.fragment;

import viewmodel.ContractTypesViewModel;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.binding.MivaraBinding;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.repo.PaymentInfo;
import co.evmetec.sdk.repo.ServiceApi;

import java.util.List;

import model.ContractTitleData;

import navigation.ContractSelectionDialogs;

public class AddMivaRaFragment extends Fragment implements TextWatcher, HODialogV2.HoDialogListener {

    /**
     * Number from the last successful add; onRavKavsLoaded matches list entries against it by
     * exact string equality, so it holds the normalized form built in submitCardNumber.
     */
    private String pendingNumber;
    /**
     * Set in onViewCreated; every method that touches views first checks it for null so calls
     * before the view exists do nothing.
     */
    private MivaraBinding binding;

    public AddMivaRaFragment() {
        super(LayoutIds.rk_pre_order_add_card);
    }

    /**
     * Any earlier error is hidden first, then the input is normalized and must have 8 to 12 digits
     * inclusive; only a valid number reaches the service, with the progress indicator shown until
     * handleAddResult hides it.
     */
    private void submitCardNumber() {
        if (binding == null) {
            return;
        }
        binding.mivaraNumberEditError.setVisibility(View.INVISIBLE);
        // Non-digits are stripped, then leading zeros, keeping one zero if nothing else is left:
        // "00-1234 5678" becomes "0012345678" and then "12345678" (8 digits, accepted), while
        // "0000" becomes "0" and fails the 8-digit check.
        String mivara = binding.mivaraNumberEdit.getText().toString().replaceAll("\\D+", "").replaceFirst("^0+(?!$)", "");
        if (mivara.length() < 8) {
            binding.mivaraNumberEditError.setText(SdkStringIds.rk_add_card_fail_error_8_digits);
            binding.mivaraNumberEditError.setVisibility(View.VISIBLE);
            return;
        }

        if (mivara.length() > 12) {
            binding.mivaraNumberEditError.setText(SdkStringIds.rk_add_card_fail_error_12_digits);
            binding.mivaraNumberEditError.setVisibility(View.VISIBLE);
            return;
        }
        // With no attached activity nothing is sent and the progress indicator stays hidden.
        if (this.getActivity() != null) {
            binding.progress.setVisibility(View.VISIBLE);
            // The observer is tied to the fragment's own lifecycle rather than the view's, and it
            // gets the normalized number so later steps never reread the edit field.
            this.getMivaRaStore().addPrepaidMivara(mivara).observe(this, paymentInfo -> {
                this.handleAddResult(mivara, paymentInfo);
            });
        }
    }

    /**
     * Submitting reads the field before the keyboard is hidden; hideKeyboard needs the activity's
     * focused view.
     */
    private void onAddClicked(View v) {
        submitCardNumber();
        hideKeyboard();
    }

    /**
     * Hides progress for every result, then takes one of three branches: success, code 45 for a
     * number that already exists, or any other code shown in a generic message.
     */
    private void handleAddResult(String mivara, PaymentInfo paymentInfo) {
        binding.progress.setVisibility(View.GONE);
        // A null result only hides the progress indicator; no error is reported and no dialog
        // appears.
        if (paymentInfo != null) {
            if (paymentInfo.success) {
                getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Adding Rav-Kav", mivara));
                // Stored before observeRavKavs so the list callback, which may fire at once with
                // cached data, already has a number to compare against.
                this.pendingNumber = mivara;
                observeRavKavs();
            } else if (paymentInfo.code == 45) {
                getRepository().reportErrorToHostApp(new HOReportError("error add mivara already exist"));

                new HODialogV2.Builder(this.getActivity(), 0)
                        .setTitle(SdkStringIds.server_alert_dialog_error_mivara_exists_title)
                        .setMessage(SdkStringIds.server_alert_dialog_error_mivara_exists_message)
                        .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                        .show(this.getParentFragmentManager(), "addMivaraError", this);

            } else {
                getRepository().reportErrorToHostApp(new HOReportError("error add mivara"));

                new HODialogV2.Builder(AddMivaRaFragment.this.getActivity(), 0)
                        .setTitle(SdkStringIds.server_alert_dialog_error_without_retry_title)
                        .setMessage(getString(SdkStringIds.server_alert_dialog_error_without_retry_message, paymentInfo.code))
                        .setPositiveButton(SdkStringIds.server_alert_dialog_error_without_retry_ok)
                        .show(AddMivaRaFragment.this.getParentFragmentManager(), "addMivaraError", this);
            }
        }
    }

    /**
     * An empty or null list is ignored, so the fragment stays on screen until a later emission
     * contains the card.
     */
    private void onRavKavsLoaded(List<ContractTitleData> ravKavs) {
        if (ravKavs == null || ravKavs.isEmpty()) {
            return;
        }
        // The loop does not stop at the first match; each entry whose number equals pendingNumber
        // sets the prepaid card and triggers navigation.
        for (ContractTitleData mivaRa: ravKavs) {
            if (pendingNumber.equals(mivaRa.mivaraNumber)) {
                getMivaRaStore().setPrepaidMivara(mivaRa);
                new ContractSelectionDialogs(getParentFragmentManager()).continueWithSelectedMivaRa();
            }
        }
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private ServiceApi getMivaRaStore() {
        return getRepository().getWalletProvider();
    }

    /**
     * Does nothing when no view in the activity has focus.
     */
    private void hideKeyboard() {
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Arguments are an empty Bundle; the fragment reads nothing from them.
     */
    public static AddMivaRaFragment newInstance() {
        Bundle args = new Bundle();
        AddMivaRaFragment fragment = new AddMivaRaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void observeRavKavs() {
        // new ViewModelProvider(this) scopes the view model to this fragment, and the observer
        // stays registered for the fragment's lifetime.
        new ViewModelProvider(this).get(ContractTypesViewModel.class).getMivaRaList().observe(this, contracts -> {
            this.onRavKavsLoaded(contracts);
        });
    }

    /**
     * Any edit hides the validation error shown by submitCardNumber, so a stale message never
     * stays next to changed input.
     */
    @Override
    public void afterTextChanged(Editable arg0) {
        if (binding == null) {
            return;
        }
        binding.mivaraNumberEditError.setVisibility(View.INVISIBLE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * The error dialogs are informational; neither button clicks nor dismissal change this screen.
     */
    @Override
    public void onHODialogButtonClicked(String tag, int whichOne) {
    }

    /**
     * The watcher is removed here and added back in onResume, so it is active only while the
     * fragment is resumed and never registered twice.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (binding == null) {
            return;
        }
        binding.mivaraNumberEdit.removeTextChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding == null) {
            return;
        }
        binding.mivaraNumberEdit.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Binding happens before the click listener is set, because onAddClicked and the validation
     * path depend on binding being non-null.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        binding = MivaraBinding.bind(view);
        binding.addMivaraButton.setOnClickListener(this::onAddClicked);
        if(getActivity() != null) {
            getActivity().setTitle(SdkStringIds.add_rav_kav_title);
        }
        super.onViewCreated(view, savedInstanceState);
    }
}
