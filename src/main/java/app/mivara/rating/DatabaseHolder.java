package app.mivara.rating;

/**
 * Fixed data of the BNB screens: the operator icons by operator number (no operator art in this build; the
 * list adapter falls back to its own icons for the others) and the store page of the bus app that a stop opens.
 */
public final class DatabaseHolder {
    public static final int[] operatorIcons = {};
    public static final String storeUrl = "https://play.google.com/store/apps/details?id=com.mosko.bus";

    private DatabaseHolder() {
    }
}
