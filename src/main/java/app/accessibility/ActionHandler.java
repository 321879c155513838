/*
 * Defines a callback that handles an action on a view, plus an abstract argument type carrying an
 * optional Bundle of extras, with seven empty final subclasses that tell action kinds apart by
 * type.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

public interface ActionHandler {

    boolean onAction(View view, ActionBase args);

    public static abstract class ActionBase {
        /**
         * Package-private and null until setExtras runs; each call replaces the earlier Bundle.
         */
        Bundle extras;

        public void setExtras(Bundle bundle) {
            this.extras = bundle;
        }
    }

    public static final class ActionClick extends ActionBase {
    }

    public static final class ActionSelect extends ActionBase {
    }

    public static final class ActionScroll extends ActionBase {
    }

    public static final class ActionFocus extends ActionBase {
    }

    public static final class ActionShare extends ActionBase {
    }

    public static final class ActionCopy extends ActionBase {
    }

    public static final class ActionDismiss extends ActionBase {
    }
}
