package co.evmetec.sdk;

/**
 * What the main (card scan) screen does when it opens: it tells the host app which screen is shown.
 */
public class MainScreenInitializer {
    public void initialize() {
        HOMivaRaSdk.getInstance().sendEnterScreen("mivara_scan");
    }
}
