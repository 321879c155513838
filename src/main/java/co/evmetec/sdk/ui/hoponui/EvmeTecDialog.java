/*
 * Wraps an AlertDialog.Builder in a fluent builder whose setters return itself for chaining.
 * Title, message and negative button go straight into the wrapped builder. The positive label and
 * click listener are held until show, which adds the positive button, creates the dialog and, once
 * it is shown, replaces that button's click handling.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import co.evmetec.sdk.SdkStringIds;

/** A message dialog with one button, built step by step. */
public class EvmeTecDialog {

    private final AlertDialog.Builder builder;
    private View.OnClickListener onButtonClick;
    /**
     * This is the positive label until setPositiveText replaces it.
     */
    private int positiveText = SdkStringIds.rk_ok;

    public EvmeTecDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    public EvmeTecDialog setOnButtonClick(View.OnClickListener onButtonClick) {
        this.onButtonClick = onButtonClick;
        return this;
    }

    public EvmeTecDialog setTitle(@StringRes int title) {
        builder.setTitle(title);
        return this;
    }

    public EvmeTecDialog setMessage(String message) {
        builder.setMessage(message);
        return this;
    }

    public EvmeTecDialog setMessage(@StringRes int message) {
        builder.setMessage(message);
        return this;
    }

    public EvmeTecDialog setPositiveText(@StringRes int text) {
        positiveText = text;
        return this;
    }

    public EvmeTecDialog setNegativeText(@StringRes int text) {
        // With a null listener, the negative button only dismisses the dialog.
        builder.setNegativeButton(text, null);
        return this;
    }

    public EvmeTecDialog setPositiveListener(View.OnClickListener listener) {
        return setOnButtonClick(listener);
    }

    public EvmeTecDialog build() {
        return this;
    }

    public void show() {
        AlertDialog dialog = builder.setPositiveButton(positiveText, null).create();
        // The handler is attached in the show listener because getButton returns the button only
        // after the dialog is shown. The callback runs first, and the dialog is dismissed even
        // when no callback was set.
        dialog.setOnShowListener(d -> dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (onButtonClick != null) {
                onButtonClick.onClick(v);
            }
            dialog.dismiss();
        }));
        dialog.show();
    }
}
