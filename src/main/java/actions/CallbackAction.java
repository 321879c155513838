package actions;

import androidx.annotation.Keep;

/**
 * What a host menu item (co.welsalio.RPMenu.RPMenuItem) does when it is chosen; the host supplies it.
 */
@Keep
public interface CallbackAction {
    void invoke();
}
