package co.evmetec.sdk;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

// Form buttons (open account, convert card): a press closes the keyboard; a loading button waits disabled.
public final class ButtonHelper {

    private ButtonHelper() {
    }

    public static void handleButtonPress(View button) {
        InputMethodManager imm = (InputMethodManager) button.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(button.getWindowToken(), 0);
        }
    }

    public static void setLoading(View button) {
        handleButtonPress(button);
        button.setEnabled(false);
    }
}
