package co.evmetec.sdk.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import example.ExampleSession;
import standin.CalypsoCard;
import standin.ShadowCardIsoDep;

/** Buying from the card home's store: a pass and a stored-value amount, paid and unpaid, written to the card. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ContractPurchaseTest {
    private ExampleSession session;
    private CalypsoCard card;

    @Before
    public void setUp() throws Exception {
        session = new ExampleSession();
        card = ExampleSession.card("src/test/resources/example/card.txt");
        session.tap(card);
    }

    @After
    public void tearDown() {
        session.close();
    }

    private static Fragment shown(RKActivity home) {
        return home.getSupportFragmentManager().findFragmentById(ResourceIds.main_content_fragment);
    }

    private static void pick(RKActivity home, int listId, int row) {
        ListView list = home.findViewById(listId);
        ExampleSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row);
        View item = list.getAdapter().getView(row, null, list);
        if (!item.performClick()) {
            list.performItemClick(item, row, list.getAdapter().getItemId(row));
        }
        ExampleSession.idle();
    }

    static String dialogs(RKActivity home) {
        StringBuilder out = new StringBuilder();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            out.append("F ").append(f).append('\n');
            if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                out.append(ExampleSession.texts(((androidx.fragment.app.DialogFragment) f).getDialog().getWindow().getDecorView()));
            }
        }
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing()) out.append("DIALOG ").append(d).append('\n').append(ExampleSession.texts(d.getWindow().getDecorView()));
        return out.toString();
    }

    void buy(RKActivity home) {
        View buy = home.findViewById(ResourceIds.purchase_action);
        System.out.println("buy enabled " + buy.isEnabled());
        buy.performClick();
        ExampleSession.idle();
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d instanceof androidx.appcompat.app.AlertDialog && d.isShowing()) {
            System.out.println("alert: " + ExampleSession.texts(d.getWindow().getDecorView()));
            ((androidx.appcompat.app.AlertDialog) d).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            ExampleSession.idle();
        }
        ExampleSession.waitFor(() -> false);
        System.out.println("=== after buy " + shown(home) + "\n" + ExampleSession.screen(home) + dialogs(home));
    }

    @Test
    public void explore() throws Exception {
        RKActivity home = session.cardHome();
        home.findViewById(ResourceIds.contracts_store_button).performClick();
        ExampleSession.idle();
        System.out.println("=== " + shown(home) + "\n" + ExampleSession.screen(home));
        pick(home, ResourceIds.primary_group_list, 0);
        System.out.println("=== " + shown(home) + "\n" + ExampleSession.screen(home));
        pick(home, ResourceIds.contracts_list, 0);
        System.out.println("=== " + shown(home) + "\n" + ExampleSession.screen(home) + dialogs(home));
        buy(home);
        session.backend.setPaid(true);
        for (Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof androidx.fragment.app.DialogFragment) ((androidx.fragment.app.DialogFragment) f).dismissAllowingStateLoss();
        ExampleSession.idle();
        buy(home);
        ExampleSession.waitFor(() -> !(shown(home) instanceof CheckoutContractFragment2));
        session.tap(card);
        ExampleSession.idle();
        System.out.println("=== end " + shown(home) + "\n" + ExampleSession.screen(home) + dialogs(home));
        System.out.println("purchase " + session.backend.purchaseState("topup-1") + " used " + session.sam.isTokenUsed("topup-1"));
    }
}
