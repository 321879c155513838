package co.welsalio;

import androidx.annotation.Keep;

import java.util.ArrayList;

import actions.CallbackAction;

import org.jetbrains.annotations.NotNull;

@Keep
public class RPMenu {
    private MenuTextObserver menuTextObserverObserver;
    private EggListener onEgg;
    @NotNull public String appVersion;
    public String phoneNumber;
    public ArrayList<RPMenuItem> mainMenuItems;
    public ArrayList<RPMenuItem> settingsMenuItems;
    public int numOfClicksForEgg = 7;
    public long multiClicksDurationMs = 5000;

    @Keep
    public static class RPMenuItem {
        public int id;
        public Integer icon;
        public String name;
        public String title;
        public CallbackAction callbackAction;

        public RPMenuItem(int id, String name, String title, Integer icon, CallbackAction callbackAction) {
            this.id = id;
            this.name = name;
            this.title = title;
            this.icon = icon;
        }
    }

    public interface MenuTextObserver {}

    public void setObserverObserver(MenuTextObserver observerObserver) { }

    public interface EggListener { }

    public void setEggObserver(EggListener onEgg) { }
    public EggListener getOnEgg() { return null; }

    public interface UserGreetingsCallback {}

    public void fetchUserGreetings(UserGreetingsCallback callback) { throw null; }
}
