/*
 * Lists contracts for loading value onto a card and routes a tap either straight to checkout or,
 * for one contract type, through an amount dialog. The fragment observes all contracts from the
 * shared repository. Each update refills the adapter and recomputes loadRatio from the first
 * flex-credit contract, and the dialog uses that ratio to preview how much value a payment buys.
 * Confirming the dialog checks the amount against the 10 to 300 range, records an analytics event
 * and navigates to checkout with the amount in hundredths.
 */
package co.evmetec.sdk.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.ContractTitleFormatter;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ContractValueAdapter;
import co.evmetec.sdk.analytics2.HOAnalyticEvent;
import co.evmetec.sdk.database.entity.ContractF;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.repo.DataRepository;

import app.binding.FlexibleCreditDialogBinding;

import java.util.List;

public class ContractValuesFragment extends Fragment implements ContractValueAdapter.ContractClickListener {

    private ContractValueAdapter adapter;
    private ListView listView;
    /**
     * These are inclusive bounds on the whole-unit amount typed into the dialog. The live preview
     * and the confirm handler both reject values outside them, and the hint shows them to the
     * user.
     */
    private final int minValue = 10;
    private final int maxValue = 300;
    /**
     * Loaded value per unit of price for the flex-credit contract. It stays 0 until a matching
     * contract arrives, so until then the preview reads zero.
     */
    float loadRatio = 0.00f;

    public ContractValuesFragment() {}

    private void checkout(int id) {
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToCheckout(id, true);
    }

    public static boolean isFlexCreditContract(ContractF contract) {
        return isFlexCredit(contract);
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    private void checkoutWithAmount(int contractId, int loadedValue) {
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToCheckout(contractId, true, loadedValue);
    }

    private void onContractsLoaded(List<ContractF> contracts) {
        if (contracts != null) {
            adapter.setContracts(contracts);

            // Only the first contract that passes FlexCreditPredicate sets the ratio; if none
            // match, the previous ratio is kept.
            ContractF flexContract = contracts.stream().filter(new FlexCreditPredicate()).findFirst().orElse(null);

            if (flexContract != null) {
                // The float cast comes before the division so the fraction survives. For example,
                // a counter value of 1200 over a price of 1000 gives 1.2, where integer division
                // would give 1.
                loadRatio = (float)flexContract.getCounter_value() / flexContract.getPriceCents();
            }
        }
    }

    /**
     * Parses the typed text again instead of relying on the preview. Empty or non-numeric text
     * throws NumberFormatException, which is logged and swallowed. An out-of-range value returns
     * without navigating, so the dialog just closes.
     */
    private void onAmountConfirmed(FlexibleCreditDialogBinding flexBinding, ContractI contractf, DialogInterface dialog, int which) {
        try {
            int payIlsAmount = Integer.parseInt(flexBinding.flexPay.getText().toString());

            if (payIlsAmount < minValue || payIlsAmount > maxValue) {
                return;
            }
            String formattedTitle = new ContractTitleFormatter(getContext()).getTitle(contractf);
            getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Charge now choose contract", formattedTitle));
            // Converts whole units to hundredths for checkout; for example, an entry of 50 is
            // passed as 5000.
            checkoutWithAmount(contractf.getId(), payIlsAmount * 100);
        } catch (Exception ex) {
            DebugLog.warnWithThrowableOnly("ContractValuesFragment", ex);
        }
    }

    /**
     * Requires an ettb id of 0 together with an ettA id of RKParser.ETT_A_STORED_VALUE;
     * FlexCreditPredicate reaches this check through isFlexCreditContract.
     */
    private static boolean isFlexCredit(ContractF cf) {
        return cf.getEttb_id() == 0 && cf.getEtta_id() == RKParser.ETT_A_STORED_VALUE;
    }

    public static ContractValuesFragment newInstance() {
        Bundle args = new Bundle();
        ContractValuesFragment fragment = new ContractValuesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void observeContracts() {
        getRepository().observeAllContracts().observe(getViewLifecycleOwner(), this::onContractsLoaded);
    }

    @Override
    public void onContractClick(ContractI contract) {
        // An ettb id of 5 opens the amount dialog. Any other contract logs the same analytics
        // event and goes to checkout with no amount.
        if (contract.getEttb_id() == 5){
            showAmountDialog(contract);
        } else {
            String formattedTitle = new ContractTitleFormatter(getContext()).getTitle(contract);
            getRepository().trackAnalyticsEvent(new HOAnalyticEvent("Charge now choose contract", formattedTitle));
            checkout(contract.getId());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ContractValueAdapter(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(LayoutIds.rk_shop_value, container, false);
        TextView titleView = view.findViewById(ResourceIds.plan_title);
        // Sets the host activity's title, so the fragment must be attached to an activity when its
        // view is created.
        getActivity().setTitle(SdkStringIds.rk_select_value);
        listView = view.findViewById(ResourceIds.contracts_list);

        titleView.setText(RKParser.getContractNameByEtt(getContext(), 6, 0));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // listView is released along with its view. The adapter, created in onCreate, lives until
        // onDestroy and is attached again in onViewCreated.
        listView = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setAdapter(adapter);
        observeContracts();
    }

    public void showAmountDialog(ContractI contractf) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getContext().getString(SdkStringIds.rk_flex_credit_title));

        final FlexibleCreditDialogBinding flexBinding = FlexibleCreditDialogBinding.inflate(
                this.getLayoutInflater(),
                null, false);

        // The hint is built from the same minValue and maxValue fields that the validation uses.
        flexBinding.flexPayInputLayout.setHint(getString(SdkStringIds.rk_flex_credit_pay, String.valueOf(minValue), String.valueOf(maxValue)));

        builder.setView(flexBinding.getRoot());

        builder.setPositiveButton(android.R.string.ok,
                (dialog, which) -> onAmountConfirmed(flexBinding, contractf, dialog, which)
        );
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        final AlertDialog alertDialog = builder.create();

        // Runs on every edit. An in-range number shows the preview and enables OK; out-of-range,
        // empty or unparsable text clears the preview and disables OK.
        flexBinding.flexPay.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                try {
                    int payIlsAmount = Integer.parseInt(flexBinding.flexPay.getText().toString());

                    if (payIlsAmount < minValue || payIlsAmount > maxValue) {
                        flexBinding.flexGet.setText("");
                        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        button.setEnabled(false);
                        return;
                    }

                    // The preview is in hundredths: units times loadRatio times 100, truncated.
                    // For example, 50 with a ratio of 1.2 gives 6000.
                    int useValue = (int)(payIlsAmount * loadRatio * 100);

                    flexBinding.flexGet.setText(getString(SdkStringIds.rk_flex_credit_will_be_loaded) + " " + RKParser.getDecimalPriceWithSign(getActivity(), useValue));
                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setEnabled(true);
                } catch (Exception e) {
                    flexBinding.flexGet.setText("");
                    Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    button.setEnabled(false);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        alertDialog.show();

        // AlertDialog creates its buttons when the dialog is shown, so OK can only be disabled
        // after show(). It stays disabled until a valid amount is typed.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setEnabled(false);

        // The 400 ms delay requests focus and the soft keyboard after the dialog has had time to
        // appear.
        flexBinding.flexPay.postDelayed(new Runnable() {
            public void run() {
                flexBinding.flexPay.requestFocus();
                imm.showSoftInput(flexBinding.flexPay, 0);
            }
        }, 400L);
    }
}
