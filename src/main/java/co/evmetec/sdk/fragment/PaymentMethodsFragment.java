/*
 * Shows the user's saved payment cards in a list and lets them add a card, delete one or make one
 * the default. onCreateView builds a fresh ViewHolder and a CardsListAdapter that reports card
 * clicks back to this fragment, and onViewCreated then subscribes to the repository's wallet
 * state, whose savedCards list feeds the adapter. Delete and make-default first ask for
 * confirmation, then post to the payment repository, show the progress view while the request runs
 * and, on success, subscribe again so the list is reloaded. The ViewHolder exists only between
 * onCreateView and onDestroyView, and the request and wallet callbacks reach the views through it.
 */
package co.evmetec.sdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.MenuResIds;
import co.evmetec.sdk.RKEventTracker;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.CardsListAdapter;
import co.evmetec.sdk.network.v1.CreditCardV1;
import co.evmetec.sdk.repo.CouponRepository;
import co.evmetec.sdk.repo.DataRepository;
import co.evmetec.sdk.ui.hoponui.EvmeTecDialog;

@Keep
public class PaymentMethodsFragment extends Fragment implements CardsListAdapter.OnCardActionListener {

    /**
     * Holds the views of the current view hierarchy; created in onCreateView and set to null in
     * onDestroyView.
     */
    private ViewHolder vHolder;
    /**
     * Created in onCreateView with this fragment as its click listener and dropped in onDestroy;
     * subscribePaymentMethods pushes each card list into it.
     */
    private CardsListAdapter mCardsListAdapter;

    private static final String TAG = "CreditCardsFragment";

    /**
     * Posts the deletion for the card's passengersCreditCardId and observes the result with the
     * fragment's own lifecycle. The progress view is hidden for every result: null is only logged,
     * true shows a toast and calls subscribePaymentMethods to reload the list, and false shows a
     * network error dialog.
     */
    private void deleteCard(final CreditCardV1 card) {
        ViewHolder.getProgressView(vHolder).setVisibility(View.VISIBLE);
        getPaymentRepository().postDeleteCreditCard(card.passengersCreditCardId).observe(this,
                aBoolean -> {
                    ViewHolder.getProgressView(vHolder).setVisibility(View.GONE);
                    if (aBoolean == null) {
                        DebugLog.warn(TAG, "deleteCard aBoolean == null");
                    } else if (aBoolean) {
                        Toast.makeText(getContext(), SdkStringIds.payment_card_deleted, Toast.LENGTH_SHORT).show();
                        subscribePaymentMethods();
                    } else {
                        new EvmeTecDialog(getContext()).setMessage(SdkStringIds.payment_network_error).build().show();
                    }
                });
    }

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Same flow as deleteCard, but asks the repository to make this card the default and shows the
     * defaulted toast on success.
     */
    private void makeCardDefault(CreditCardV1 card) {
        ViewHolder.getProgressView(vHolder).setVisibility(View.VISIBLE);
        getPaymentRepository().postDefaultCreditCard(card.passengersCreditCardId).observe(this,
                aBoolean -> {
                    ViewHolder.getProgressView(vHolder).setVisibility(View.GONE);
                    if (aBoolean == null) {
                        DebugLog.warn(TAG, "makeCardDefault aBoolean == null");
                    } else if (aBoolean) {
                        Toast.makeText(getContext(), SdkStringIds.payment_card_defaulted, Toast.LENGTH_SHORT).show();
                        subscribePaymentMethods();
                    } else {
                        new EvmeTecDialog(getContext()).setMessage(SdkStringIds.payment_network_error).build().show();
                    }
                });
    }

    /**
     * Attaches an empty arguments Bundle, so getArguments() returns non-null for instances built
     * here.
     */
    public static PaymentMethodsFragment newInstance() {
        Bundle args = new Bundle();
        PaymentMethodsFragment fragment = new PaymentMethodsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the progress view and observes wallet state bound to the view lifecycle, so updates
     * stop once the view is destroyed. A null state or null savedCards leaves the progress view
     * showing. Otherwise it is hidden and the cards go to the adapter. Only an empty list reveals
     * the confirm button, wired to addPayment; a non-empty list leaves the button as the layout
     * set it.
     */
    private void subscribePaymentMethods() {
        ViewHolder.getProgressView(vHolder).setVisibility(View.VISIBLE);
        getRepository().observeWalletState().observe(getViewLifecycleOwner(), walletState -> {
            if (walletState == null || walletState.savedCards == null) {
                DebugLog.warn(TAG, "response == null");
            } else {
                ViewHolder.getProgressView(vHolder).setVisibility(View.INVISIBLE);
                if (walletState.savedCards != null &&
                        walletState.savedCards.size() == 0) {
                    ViewHolder.getConfirmButton(vHolder).setVisibility(View.VISIBLE);
                    ViewHolder.getConfirmButton(vHolder).setOnClickListener(v -> addPayment());
                }

                mCardsListAdapter.setCards(walletState.savedCards);
            }
        });
    }

    /**
     * Replaces this fragment with AddCreditCardFragment in the container holding this fragment's
     * view, found as the id of the view's parent (which is cast to ViewGroup), and records it on
     * the back stack so Back returns here. Does nothing once the view is gone.
     */
    @Keep
    protected void addPayment() {
        if(getView() == null) {
            return;
        }
        int id = ((ViewGroup)getView().getParent()).getId();
        getParentFragmentManager().
                beginTransaction().
                addToBackStack("addCreditCard").
                replace(id, new AddCreditCardFragment(), "co.evmetec.paymentMethods").
                commit();
    }

    /**
     * Payment requests go through the CouponRepository that the shared DataRepository returns from
     * getMivaraSettings.
     */
    CouponRepository getPaymentRepository() {
        return getRepository().getMivaraSettings();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(MenuResIds.payment_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.setTitle(SdkStringIds.payment_payment_methods);
        }
        vHolder = new ViewHolder();
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View v = inflater.inflate(LayoutIds.horksdk_payment_methods_screen, container, false);
        ViewHolder.setProgressView(vHolder, v.findViewById(ResourceIds.progress));
        ViewHolder.setConfirmButton(vHolder, v.findViewById(ResourceIds.confirmationButton));
        //noinspection ConstantConditions
        ViewHolder.setListView(vHolder, v.findViewById(ResourceIds.credit_cards_list));

        // A new adapter for each view; it gets this fragment as the OnCardActionListener for
        // delete and default clicks.
        mCardsListAdapter = new CardsListAdapter(this);
        ViewHolder.getListView(vHolder).setAdapter(mCardsListAdapter);

        return v;
    }


    /**
     * Asks for confirmation first; deleteCard runs only when the positive button is pressed, and
     * cancelling changes nothing.
     */
    @Override
    public void onDeleteCardClick(final CreditCardV1 card) {
        new EvmeTecDialog(getActivity()).
                setPositiveText(SdkStringIds.payment_confirm).
                setNegativeText(SdkStringIds.payment_cancel).
                setPositiveListener(v -> deleteCard(card)).
                setTitle(SdkStringIds.payment_card_delete).
                setMessage(SdkStringIds.payment_confirm_card_deletion).
                show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        mCardsListAdapter = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the views of the destroyed hierarchy; onCreateView builds a new holder if the
        // view is created again.
        vHolder = null;
    }

    @Override
    public void onMakeCardDefaultClick(final CreditCardV1 card) {
        new EvmeTecDialog(getActivity()).
                setPositiveText(SdkStringIds.payment_confirm).
                setNegativeText(SdkStringIds.payment_cancel).
                setPositiveListener(v -> makeCardDefault(card)).
                setTitle(SdkStringIds.payment_card_change).
                setMessage(SdkStringIds.payment_confirm_change_default_card).
                show();
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Returning true marks the add item as handled; every other item goes to the default
        // handling.
        if (item.getItemId() == ResourceIds.add_payment_item) {
            addPayment();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new RKEventTracker().trackPaymentMethodsScreen();
        setHasOptionsMenu(true);
        // Loading starts here, once the view exists, because the wallet observer is bound to
        // getViewLifecycleOwner, which is not available before onCreateView.
        subscribePaymentMethods();
    }

    /**
     * Plain holder for the three views found in onCreateView, reached only through static getters
     * and setters that take the holder as an argument.
     */
    static class ViewHolder {
        private /*R.id.credit_cards_list*/ ListView listView;
        private /*R.id.progress*/ View progressView;
        private /*R.id.confirmationButton*/ View confirmButton;

        static ListView getListView(ViewHolder vh) {
            return vh.listView;
        }

        static View getProgressView(ViewHolder vh) {
            return vh.progressView;
        }

        static View getConfirmButton(ViewHolder vh) {
            return vh.confirmButton;
        }

        static void setListView(ViewHolder vh, ListView lv) {
            vh.listView = lv;
        }

        static void setProgressView(ViewHolder vh, View v) {
            vh.progressView = v;
        }

        static void setConfirmButton(ViewHolder vh, View v) {
            vh.confirmButton = v;
        }
    }
}
