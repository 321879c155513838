/*
 * Holds menu configuration in public mutable fields: app version, phone number, main and settings
 * item lists, and a click count and duration for a hidden egg action. Listeners are stored through
 * setters, and only the egg listener can be read back.
 */
package co.welsalio;

import androidx.annotation.Keep;

import java.util.ArrayList;

import actions.CallbackAction;

import org.jetbrains.annotations.NotNull;

@Keep
public class RPMenu {
    private MenuTextObserver menuTextObserverObserver;
    private EggListener onEgg;
    /**
     * The annotation marks the field as expected to be non-null, but nothing here assigns it.
     */
    @NotNull public String appVersion;
    public String phoneNumber;
    public ArrayList<RPMenuItem> mainMenuItems;
    public ArrayList<RPMenuItem> settingsMenuItems;
    public int numOfClicksForEgg = 7;
    public long multiClicksDurationMs = 5000;

    @Keep
    public static class RPMenuItem {
        public int id;
        /**
         * Boxed, so an item can have no icon (null), while id is always set.
         */
        public Integer icon;
        public String name;
        public String title;
        public CallbackAction callbackAction;

        public RPMenuItem(int id, String name, String title, Integer icon, CallbackAction callbackAction) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.icon = icon;
            this.callbackAction = callbackAction;
        }
    }

    public interface MenuTextObserver {}

    public void setObserverObserver(MenuTextObserver observerObserver) { this.menuTextObserverObserver = observerObserver; }

    public interface EggListener { void invoke(); }

    public void setEggObserver(EggListener onEgg) { this.onEgg = onEgg; }
    public EggListener getOnEgg() { return onEgg; }

    public interface UserGreetingsCallback { void onUserGreetings(String userName); }

    /**
     * Calls the callback at once on the caller's thread with a null user name, so callers must
     * handle null; a null callback throws NullPointerException.
     */
    public void fetchUserGreetings(UserGreetingsCallback callback) { callback.onUserGreetings(null); }
}
