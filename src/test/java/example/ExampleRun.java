package example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import co.evmetec.sdk.activity.RKActivity;
import standin.ShadowCardIsoDep;

/**
 * Starts the example host, presents the card image named by -Dcard (this folder's card.txt by default) to the
 * scan screen and prints what the scan screen and then the card home show:
 * {@code mvn -o -q test -Dtest=ExampleRun -Dcard=src/test/resources/example/card.txt}
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowCardIsoDep.class)
public class ExampleRun {

    @Test
    public void run() throws Exception {
        String image = System.getProperty("card", "src/test/resources/example/card.txt");
        try (ExampleSession session = new ExampleSession()) {
            System.out.println("== scan screen\n" + ExampleSession.screen(session.scan.get()));
            session.tap(ExampleSession.card(image));
            RKActivity cardHome = session.cardHome();
            if (cardHome == null) {
                System.out.println("== scan screen after the card " + image + "\n" + ExampleSession.screen(session.scan.get()));
            } else {
                System.out.println("== card home of " + image + "\n" + ExampleSession.screen(cardHome));
            }
        }
    }
}
