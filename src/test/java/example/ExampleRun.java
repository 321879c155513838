package example;

import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.ResourceIds;
import co.evmetec.sdk.activity.RKActivity;
import standin.ShadowCardIsoDep;

/**
 * Starts the example host, presents the card image named by -Dcard (this folder's card.txt by default) to the
 * scan screen and prints what the scan screen, then the card home and the trips of its first contract show:
 * {@code mvn -o -q test -Dtest=ExampleRun -Dcard=src/test/resources/example/card.txt}
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        // The default path is relative to the working directory the test runs in.
        String image = System.getProperty("card", "src/test/resources/example/card.txt");
        try (ExampleSession session = new ExampleSession()) {
            System.out.println("== scan screen\n" + ExampleSession.screen(session.scan.get()));
            session.tap(ExampleSession.card(image));
            RKActivity cardHome = session.cardHome();
            // Null when the read started no screen after waiting. The scan screen is printed again
            // to show what it shows after the card.
            if (cardHome == null) {
                System.out.println("== scan screen after the card " + image + "\n" + ExampleSession.screen(session.scan.get()));
            } else {
                System.out.println("== card home of " + image + "\n" + ExampleSession.screen(cardHome));
                ViewGroup contracts = cardHome.findViewById(ResourceIds.validContractsRecycler);
                // Only when at least one contract row has been laid out.
                if (contracts.getChildCount() > 0) {
                    contracts.getChildAt(0).performClick();
                    // The click's work runs on the main looper; idling lets the trips show before
                    // they are read.
                    ExampleSession.idle();
                    ListView trips = cardHome.findViewById(ResourceIds.event_list);
                    StringBuilder rows = new StringBuilder();
                    // getView with a null convertView builds every row, including rows the
                    // ListView has not laid out.
                    for (int i = 0; i < trips.getAdapter().getCount(); i++) {
                        rows.append(ExampleSession.texts(trips.getAdapter().getView(i, null, trips))).append('\n');
                    }
                    System.out.println("== trips of its first contract\n" + ExampleSession.screen(cardHome) + rows);
                }
            }
        }
    }
}
