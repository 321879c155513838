/*
 * Screen that lists the user's cards, with a footer for adding one. onCreate finishes at once when
 * the SDK has no repository; otherwise it inflates the layout, sets up the toolbar, resets the
 * repository's flow, builds the list and observes the view model's card list. Picking a card
 * stores it as the wallet's prepaid card and continues through ContractSelectionDialogs. The
 * footer opens AddMivaRaFragment in main_content_fragment on the back stack. A back-stack listener
 * hides the list while that container holds a fragment, and restores the list and the main title
 * once it is empty.
 */
package co.evmetec.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import app.binding.PreOrderCardFooterBinding;
import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.DrawableIds;
import co.evmetec.sdk.HOMivaRaSdkInternal;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.RKSDKGooglePayActivityResult;
import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.SdkStringIds;
import co.evmetec.sdk.adapters.ItemListAdapter;
import co.evmetec.sdk.fragment.AddMivaRaFragment;
import co.evmetec.sdk.repo.DataRepository;
import model.ContractTitleData;
import navigation.ContractSelectionDialogs;
import viewmodel.ContractTypesViewModel;

import java.util.List;

/**
 * Pre-ordering a contract for a MivaRa card that is not at hand: the user's cards (HOMivaRaSdk.createRKPreOrderIntent,
 * the card home's order_mivara_contract item), then, in main_content_fragment, adding a card (AddMivaRaFragment),
 * the choice of profile and contract and the checkout.
 */
public class PreOrderActivity extends AppCompatActivity implements ItemListAdapter.ItemClickListener {

    /**
     * Stays null when the layout has no ResourceIds.toolbar view, a case setupToolbar checks for.
     */
    public Toolbar toolbar;

    private ListView cardsList;
    private ItemListAdapter adapter;

    private DataRepository getRepository() {
        return HOMivaRaSdkInternal.getInstance().getRepository();
    }

    /**
     * Routes the toolbar arrow through the back dispatcher, so a fragment on the back stack is
     * popped before the activity itself closes.
     */
    private void onNavigateBack(View v) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void setupToolbar() {
        toolbar = findViewById(ResourceIds.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(SdkStringIds.rk_pre_order_main_title);
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(DrawableIds.rksdk_baseline_arrow_back_ios_24);
            toolbar.setNavigationOnClickListener(this::onNavigateBack);
        }
    }

    private void setupCardsList() {
        cardsList = findViewById(ResourceIds.list);
        adapter = new ItemListAdapter();
        adapter.setOnItemClickListener(this);
        // Inflated against the list but not attached (false); addFooterView attaches it, and it is
        // added before setAdapter.
        PreOrderCardFooterBinding footer = PreOrderCardFooterBinding.inflate(getLayoutInflater(), cardsList, false);
        footer.addAction.setOnClickListener(this::onAddCardClicked);
        cardsList.addFooterView(footer.getRoot());
        cardsList.setAdapter(adapter);
        // Clicks are resolved by position through the parent, so the footer row, which is not a
        // ContractTitleData, is filtered out by the instanceof check.
        cardsList.setOnItemClickListener(this::onCardClicked);
    }

    private void observeCards() {
        new ViewModelProvider(this).get(ContractTypesViewModel.class).getMivaRaList().observe(this, this::onCardsLoaded);
    }

    private void onCardsLoaded(List<ContractTitleData> cards) {
        // Logs the number of cards, or null when the LiveData delivers null.
        DebugLog.debug("PreOrderActivity", "cards: " + (cards == null ? null : cards.size()));
        adapter.setItems(cards);
    }

    private void onCardClicked(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ContractTitleData) {
            // Stores the chosen card on the wallet provider first, then continues the contract
            // selection flow.
            getRepository().getWalletProvider().setPrepaidMivara((ContractTitleData) item);
            new ContractSelectionDialogs(getSupportFragmentManager()).continueWithSelectedMivaRa();
        }
    }

    private void onAddCardClicked(View view) {
        openFragment(AddMivaRaFragment.newInstance(), "addMivaRa");
    }

    /**
     * replace swaps out whatever fragment is in the container, and addToBackStack with the same
     * tag lets back undo it and fires the back-stack listener.
     */
    private void openFragment(Fragment fragment, String tag) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceIds.main_content_fragment, fragment, tag)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .addToBackStack(tag)
                .commit();
    }

    private void updateCardsListVisibility() {
        // Checks the container rather than the back-stack count. For example, after back pops the
        // only AddMivaRaFragment, the container is empty, the list becomes VISIBLE again and the
        // main title is restored.
        boolean showsFragment = getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment) != null;
        cardsList.setVisibility(showsFragment ? View.GONE : View.VISIBLE);
        if (!showsFragment && toolbar != null) {
            toolbar.setTitle(SdkStringIds.rk_pre_order_main_title);
        }
    }

    /**
     * Clicks reported by the adapter only remove that item from the adapter; the repository is not
     * changed here.
     */
    @Override
    public void onItemClick(ContractTitleData item) {
        adapter.removeItem(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to every visible fragment that implements
        // RKSDKGooglePayActivityResult; hidden fragments are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment instanceof RKSDKGooglePayActivityResult) {
                ((RKSDKGooglePayActivityResult) fragment).onGooglePayActivityResult(resultCode, data);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null keeps saved fragments from being restored into an activity that is about to
        // finish.
        if (getRepository() == null) {
            super.onCreate(null);
            DebugLog.warn("PreOrderActivity", "getRepository() == null calling activity.finish()");
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.rk_pre_order_activity);
        setupToolbar();
        // Runs on each creation, including a re-creation after a configuration change.
        getRepository().resetFlow();
        setupCardsList();
        // Registered after setupCardsList, because the listener uses cardsList.
        getSupportFragmentManager().addOnBackStackChangedListener(this::updateCardsListVisibility);
        observeCards();
    }

    @Override
    public void setTitle(int titleId) {
        super.setTitle(titleId);
        toolbar.setTitle(titleId);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        toolbar.setTitle(title);
    }
}
