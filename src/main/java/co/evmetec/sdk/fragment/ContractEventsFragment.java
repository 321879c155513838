/*
 * Shows the repository's selected card contract as a card, lists its validation events below it,
 * and offers a recharge button. onCreate reads the enabled flag from the arguments and builds the
 * date format and the events adapter. onViewCreated then finds the views, binds the card and the
 * events, and starts observing agencies from a view model. Each agency delivery rebinds the card
 * so the agency badge can appear, and passes the list to the adapter. A recharge click chooses, by
 * contract type, between contract values, checkout, an error dialog or doing nothing.
 */
package co.evmetec.sdk.fragment;

import viewmodel.CardWriteViewModel;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.R;
import co.evmetec.sdk.adapters.ValidationHistoryAdapter;
import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.RKParser;
import co.evmetec.sdk.network.v1.AgencyV1;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;
import co.evmetec.sdk.repo.CardContractDisplay;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.repo.HOReportError;
import co.evmetec.sdk.ui.hoponui.RoundedTextView;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ContractEventsFragment extends Fragment implements HODialogV2.HoDialogListener {
    /**
     * Defaults to false. It is read from the "isEnabled" argument in onCreate, before any view
     * exists, and only applied to the recharge button in onViewCreated.
     */
    private boolean enabled = false;

    private EventListViews eventsViews;
    private ContractCardViews cardViews;
    /**
     * Uses a day-first pattern in GMT, so a contract timestamp formats to its UTC calendar day
     * whatever the device zone is. For example, 0 ms formats as 01.01.1970 everywhere.
     */
    private SimpleDateFormat dateFormat;
    private ValidationHistoryAdapter eventsAdapter;
    /**
     * Stays null until the view model delivers agencies, and findAgency returns null until then.
     */
    private ArrayList<AgencyV1> agencies;

    public ContractEventsFragment() {
        super(R.layout.horksdk_rk_card_contract_events);
    }

    @Override public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        eventsViews = new EventListViews(view);
        cardViews = new ContractCardViews(view);

        eventsViews.rechargeButton.setOnClickListener(this::onRechargeClicked);

        setTitleRes(R.string.mivara_validation_histroy_header);

        // The adapter already exists here because onCreate runs before onViewCreated.
        eventsViews.eventList.setAdapter(eventsAdapter);
        eventsViews.rechargeButton.setEnabled(enabled);

        // On this first bind agencies may still be null, so the agency badge stays blank until
        // onAgenciesLoaded rebinds the card.
        bindContract();
        bindEvents();
        observeContracts();
    }

    private void observeContracts() {
        // The provider is scoped to this fragment, and the observer is tied to the view lifecycle,
        // so no callback arrives after onDestroyView has cleared the view holders.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        CardWriteViewModel cardWriteViewModel = viewModelProvider.get(CardWriteViewModel.class);
        cardWriteViewModel.getAgencies().observe(getViewLifecycleOwner(), this::onAgenciesLoaded);
    }

    @Override public void onHODialogButtonClicked(String dialogTag, int button) {
    }

    /**
     * Checks run in a fixed order: first the silent exclusion, then the for-sale branch, then the
     * expired-profile branch, and otherwise the not-sold dialog. The two error branches also
     * report a message to the host app before showing their dialog.
     */
    void handleRechargeAction() {
        CardContractDisplay c = getContractDisplay();
        // Contracts with ettA 2 and ettB 3, 4 or 5 return without navigating or showing a dialog.
        // For example, ettA 2 with ettB 4 stops here, while ettA 2 with ettB 6 falls through.
        if (c.transferContract.ettA == 2) {
            if (
                    c.transferContract.ettB == 3 ||
                            c.transferContract.ettB == 4 ||
                            c.transferContract.ettB == 5
            ) {
                return;
            }
        }

        if (c.isForSale) {
            if (c.storeContract.getEtta_id() == RKParser.ETT_A_STORED_VALUE) {
                openContractValues();
            } else {
                openCheckout(c.storeContract);
            }
        } else if (c.isExpireProfile) {
            getRepository().reportErrorToHostApp(new HOReportError("error select contract matching profile expire"));
            HODialogV2.Builder builder = new HODialogV2.Builder(getActivity(),
                    0)
                    .setTitle(R.string.rk_contract_expire_profile_title)
                    .setMessage(getString(R.string.rk_contract_expire_profile_message))
                    ;

            builder.show(
                    getParentFragmentManager(),
                    "DialogExpiredProfile",
                    this
            );
        } else {
            getRepository().reportErrorToHostApp(new HOReportError("error select contract not matching contract"));
            new HODialogV2.Builder(getContext(), 0)
                    .setTitle(R.string.horksdk__card_content__alert_not_sold__title)
                    .setMessage(R.string.horksdk__card_content__alert_not_sold__message)
                    .setPositiveButton(R.string.horksdk__card_content__alert_not_sold__button)
                    .show(getParentFragmentManager(), "DialogContractNotAvailable", null);
        }
    }

    private void openContractValues() {
        // Navigation is skipped once the fragment's state has been saved, because the navigator
        // changes the parent fragment manager.
        if (isStateSaved())
            return;

        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToContractValues();
    }

    private void openCheckout(ContractI contract) {
        // When called from handleRechargeAction, only contracts that are not stored value reach
        // this method, so m is false on that path.
        boolean m = contract.getEtta_id() == RKParser.ETT_A_STORED_VALUE;
        RKNavigator navigator = new RKNavigator(getParentFragmentManager());
        navigator.navigateToCheckout(contract.getId(), m);
    }

    /**
     * The "isEnabled" key must match the key read in onCreate, or the button stays disabled.
     */
    public static ContractEventsFragment newInstance(boolean enabled) {
        Bundle args = new Bundle();
        args.putBoolean("isEnabled", enabled);
        ContractEventsFragment fragment = new ContractEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * A linear scan that returns the first agency whose agencyId matches. It returns null when
     * agencies have not loaded yet or when no agency matches.
     */
    private AgencyV1 findAgency(int id) {
        if (agencies == null) {
            return null;
        }
        for (AgencyV1 a : agencies) {
            if (a.agencyId == id) {
                return a;
            }
        }
        return null;
    }

    /**
     * Contract data is read from the SDK singleton's repository, so every bind reflects whichever
     * contract is currently selected there.
     */
    @NonNull private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            enabled = getArguments().getBoolean("isEnabled", false);
        }

        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        eventsAdapter = new ValidationHistoryAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter lives from onCreate to onDestroy, so it outlives view recreations and is
        // reattached in each onViewCreated.
        eventsAdapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Holders for a destroyed view hierarchy are dropped, so bindContract and bindEvents must
        // not run after this point.
        cardViews = null;
        eventsViews = null;
    }

    private void onRechargeClicked(View view) {
        handleRechargeAction();
    }

    private void onAgenciesLoaded(AgencyResponseBodyV1 response) {
        // The list is replaced whole. The card is rebound before the adapter is updated, so the
        // badge reflects the new list.
        agencies = response.data.agencies;
        bindContract();
        eventsAdapter.setAgencies(agencies);
    }

    private CardContractDisplay getContractDisplay() {
        return getRepository().getSelectedContract();
    }

    private void setTitleRes(int resId) {
        if (getActivity() == null) {
            return;
        }
        getActivity().setTitle(resId);
    }

    /**
     * The icon depends on whether the contract is stored value, and the balance view is enabled
     * only for valid contracts. Time contracts show dates instead of a balance. The agency badge
     * is reset and then filled when a matching named agency exists.
     */
    private void bindContract() {
        ContractCardViews views = cardViews;
        CardContractDisplay p = getContractDisplay();

        // The display object is kept as the root view's tag, so code holding only the view can
        // reach the bound contract.
        views.rootView.setTag(p);

        if (p.transferContract.ettA == RKParser.ETT_A_STORED_VALUE) {
            views.iconView.setImageResource(R.drawable.rk_ic_contracts_stored_value);
        } else {
            views.iconView.setImageResource(R.drawable.rk_ic_contracts_default_144px);
        }
        // Opacity is reset to full here.
        views.iconView.setAlpha(1F);

        views.titleView.setText(p.contractName);
        Context ctx = views.rootView.getContext();

        views.descriptionView.setText(p.contractComments);
        views.profileView.setText(p.contractProfile);

        if (p.isValid) {
            views.balanceView.setEnabled(true);
        } else {
            views.balanceView.setEnabled(false);
        }

        // This text is overwritten below in both branches.
        views.balanceView.setText(p.balance);

        if (RKParser.isTimeContract(p.transferContract)) {

            String startDate = dateFormat.format(new Date(p.transferContract.startDate));
            String endDate = null;
            if (p.transferContract.endDate != null) {
                endDate = dateFormat.format(new Date(p.transferContract.endDate));
            }

            // When start and end fall on the same GMT day, only one date is shown. Otherwise both
            // strings are passed into the range format resource.
            if (startDate.equals(endDate)) {
                views.balanceView.setText(startDate);
            } else {
                views.balanceView.setText(ctx.getString(
                        R.string.rk_card_content_row_dates_format,
                        startDate,
                        endDate
                ));
            }
            views.balanceView.setTextDirection(View.TEXT_DIRECTION_INHERIT);
        } else {
            views.balanceView.setTextDirection(View.TEXT_DIRECTION_INHERIT);
            views.balanceView.setText(p.balance);
        }

        // The badge is cleared before the lookup, so a rebind with no matching agency does not
        // leave the previous name and colour on screen.
        views.agencyView.setText("");
        views.agencyView.setRoundedBackgroundColor(android.graphics.Color.TRANSPARENT);

        AgencyV1 agency = findAgency(p.transferContract.provider);
        // A name that is only whitespace counts as missing, so the badge stays transparent and
        // empty.
        if (agency != null && !agency.agencyName.trim().isEmpty()) {
            views.agencyView.setText(agency.agencyName);
            int color = agency.getColor();
            views.agencyView.setRoundedBackgroundColor(color);
        }
        // For ettA 1 with shareCode 0, the description is replaced by "start -> end" station
        // names, but only when both station names resolve. Otherwise the contract comments set
        // above remain.
        if (p.transferContract.ettA == 1 &&
                p.transferContract.shareCode == 0) {

            long contractValidityStartStation = p.transferContract.contractValidityStartStation;
            long contractValidityEndStation = p.transferContract.contractValidityEndStation;

            String startStationName = getRepository().getTrainStationName(contractValidityStartStation);
            String endStationName = getRepository().getTrainStationName(contractValidityEndStation);

            if (startStationName != null && endStationName != null) {
                views.descriptionView.setText(String.format(Locale.getDefault(), "%s -> %s", startStationName, endStationName));
            }
        }
    }

    /**
     * The adapter receives the contract before the emptiness check. A null contract, null events
     * or an empty list hides the list container and shows the empty view instead.
     */
    private void bindEvents() {
        CardContractDisplay p = getContractDisplay();
        eventsAdapter.setContract(p.transferContract);
        if (p.transferContract == null || p.transferContract.events == null || p.transferContract.events.size() <= 0) {
            eventsViews.eventListContainer.setVisibility(View.GONE);
            eventsViews.noEvents.setVisibility(View.VISIBLE);
        } else {
            eventsViews.eventListContainer.setVisibility(View.VISIBLE);
            eventsViews.noEvents.setVisibility(View.GONE);
        }
    }

    /**
     * Views are looked up once per view creation, and the holder is discarded in onDestroyView.
     */
    static class EventListViews {
        View rechargeButton;
        ListView eventList;
        View noEvents;
        View eventListContainer;
        View progressView;

        EventListViews(View view) {
            this.rechargeButton = view.findViewById(R.id.recharge_action);
            this.eventList = (ListView) view.findViewById(R.id.event_list);
            this.noEvents = view.findViewById(R.id.no_events);
            this.eventListContainer = view.findViewById(R.id.event_list_container);
            this.progressView = view.findViewById(R.id.progress);
        }
    }

    /**
     * The casts assume the layout's widget types. A layout with a different widget type at one of
     * these ids would throw ClassCastException while the views are created.
     */
    static class ContractCardViews {
        final View rootView;

        final TextView titleView;
        final TextView profileView;
        final TextView descriptionView;
        final TextView balanceView;
        final ImageView iconView;

        final RoundedTextView agencyView;
        final View rowContainer;
        final View rowsSeparator;
        final View cancelContractView;

        public ContractCardViews(View view) {
            this.rootView = view;

            this.titleView = (TextView) view.findViewById(R.id.plan_title);
            this.profileView = (TextView) view.findViewById(R.id.plan_profile);
            this.descriptionView = (TextView) view.findViewById(R.id.plan_description);
            this.balanceView = (TextView) view.findViewById(R.id.plan_balance);
            this.iconView = (ImageView) view.findViewById(R.id.ticket_icon);

            this.agencyView = (RoundedTextView) view.findViewById(R.id.agency);
            this.rowContainer = view.findViewById(R.id.card_content_row_container);
            this.rowsSeparator = view.findViewById(R.id.rows_separator);
            this.cancelContractView = view.findViewById(R.id.cancel_contract);
        }
    }
}
