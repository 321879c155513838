/*
 * Shows a horizontal row of single-digit number fields for entering a code, built from XML
 * attributes. Typing a digit moves focus to the next field, and filling the last field reports the
 * concatenated code through DigitCodeListener.onCodeEntered. Other edits report onDigitChanged.
 * The delete key clears a field and steps focus back. Enabled state and error backgrounds are
 * applied to every field at once.
 */
package co.evmetec.sdk.ui.hoponui;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;

import androidx.core.content.res.ResourcesCompat;

import co.evmetec.sdk.CardDumper;

import androidx.core.view.ViewCompat;

public class DigitCodeWidget extends LinearLayoutCompat implements View.OnKeyListener {

    /**
     * Tracked separately so isEnabled reports the widget's own flag, which is applied to each
     * child field.
     */
    private boolean enabled;
    /**
     * Resource ids, where 0 means not set; setError does nothing unless both are set.
     */
    private int errorBackgroundRes;
    private int backgroundRes;

    private DigitCodeListener listener;

    public DigitCodeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * Stops before the last child, so the last field returns null; the text watcher treats null as
     * "code complete".
     */
    private View nextChild(View current) {
        for (int i = 0; i < getChildCount() - 1; i++) {
            if (current.equals(getChildAt(i)))
                return getChildAt(i + 1);
        }
        return null;
    }

    /**
     * Forcing left-to-right keeps the digit order and the next/previous focus moves the same under
     * right-to-left locales.
     */
    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, CardDumper.DigitCodeWidget, defStyle, 0);

        // A size of 0 means the attribute is absent, and the fields keep their default text size.
        float tempSize = a.getDimension(
                CardDumper.DigitCodeWidget_dcw_text_size,
                0);

        Typeface typeface = null;
        if (a.hasValue(CardDumper.DigitCodeWidget_dcw_type_face)) {
            int resId = a.getResourceId(
                    CardDumper.DigitCodeWidget_dcw_type_face,
                    0);
            typeface = ResourcesCompat.getFont(getContext(), resId);
        }

        // Defaults to one field when the attribute is missing.
        int digitCount = a.getInteger(
                CardDumper.DigitCodeWidget_dcw_digit_count,
                1);

        backgroundRes = a.getResourceId(CardDumper.DigitCodeWidget_dcw_edit_text_background, 0);
        errorBackgroundRes = a.getResourceId(CardDumper.DigitCodeWidget_dcw_edit_text_background_error, 0);
        enabled = a.getBoolean(CardDumper.DigitCodeWidget_dcw_isEnabled, true);

        // The attribute values are already copied into locals, so the array can be recycled before
        // the fields are built.
        a.recycle();


        for (int i = 0; i < digitCount; i++) {
            LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT
            );

            // 4dp on each side converted to pixels. At density 2.0 that is 8px, leaving 16px
            // between neighbouring fields.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            params.setMargins(margin, 0, margin, 0);

            EditText editText = new AppCompatEditText(getContext());
            editText.setLayoutParams(params);
            editText.setEnabled(enabled);

            if (typeface != null) editText.setTypeface(typeface);

            // Every listed state maps to black, so the underline tint stays black whether the
            // field is enabled, disabled or pressed.
            int[][] states = new int[][] {
                    new int[] { android.R.attr.state_enabled}, // enabled
                    new int[] {-android.R.attr.state_enabled}, // disabled
                    new int[] {-android.R.attr.state_checked}, // unchecked
                    new int[] { android.R.attr.state_pressed}  // pressed
            };
            int[] colors = new int[] {
                    Color.BLACK,
                    Color.BLACK,
                    Color.BLACK,
                    Color.BLACK
            };

            ColorStateList myList = new ColorStateList(states, colors);

            ViewCompat.setBackgroundTintList(editText, myList);
            // Layout previews show a sample digit in each field.
            if (isInEditMode()) {
                editText.setText("1");
            }

            if (tempSize > 0)
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);

            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);

            // One em wide, so each field is sized for a single character.
            editText.setEms(1);
            // Only fields before the last get the keyboard's Next action; the last keeps the
            // default action.
            if (i < digitCount - 1) {
                editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

            editText.setOnKeyListener(this);

            // Each field gets its own watcher bound to it, so the watcher knows which field
            // changed and where focus goes next.
            editText.addTextChangedListener(new DigitTextWatcher(editText));

            addView(editText);
        }
    }

    /**
     * Clearing each field fires its watcher with empty text, which calls onDigitChanged once per
     * field before focus returns to the first field.
     */
    public void clear() {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof  EditText)
                ((EditText) v).setText(null);
        }

        focusFirst();
    }

    public void focusFirst() {
        View child = getChildAt(0);
        if (child != null)
            child.requestFocus();
    }

    /**
     * Concatenates the fields in child order. Empty fields add nothing, so fields "1", "", "3"
     * give "13", shorter than the digit count.
     */
    public String getCode() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof  EditText)
                stringBuilder.append(((EditText) v).getText().toString());
        }
        return stringBuilder.toString();
    }

    public EditText getFirstDigitEditText(){
        View child = getChildAt(0);
        if(child instanceof EditText)
            return (EditText)child;
        else
            return null;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_UP) {
            if (v instanceof EditText) {
                ((EditText) v).setText(null);

                View previous = previousChild(v);
                if (previous instanceof EditText) {
                    ((EditText) previous).requestFocus();
                }

            }
            return true;
        }
        return false;
    }

    /**
     * Sets a callback to enable overriding of the EditText context menu actions.
     * @param actionModeCallback The context menu callback methods
     */
    protected void setCustomSelectionActionModeCallback(android.view.ActionMode.Callback actionModeCallback) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v instanceof  EditText)
                ((EditText) v).setCustomSelectionActionModeCallback(actionModeCallback);
        }
    }

    /**
     * Starts at index 1, so the first field has no previous field and focus stays put.
     */
    private View previousChild(View current) {
        for (int i = 1; i < getChildCount(); i++) {
            if (current.equals(getChildAt(i)))
                return getChildAt(i - 1);
        }
        return null;
    }

    public void setDigitCodeListener(DigitCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            if (child instanceof EditText) {
                ((EditText) child).setEnabled(this.enabled);
            }
        }
    }

    public interface DigitCodeListener {
        void onCodeEntered(String code);
        void onDigitChanged();
    }

    /**
     * Switches every field between the error and normal backgrounds.
     */
    public void setError(boolean error) {
        if(errorBackgroundRes == 0 || backgroundRes == 0) return;
        for(int i = 0; i < getChildCount(); i++){
            View v = getChildAt(i);
            if(v instanceof EditText){
                EditText editText = (EditText)v;
                editText.setBackgroundResource((error ? errorBackgroundRes : backgroundRes));
            }
        }
    }

    /**
     * Keeps each field at one digit and drives focus and listener calls after each edit.
     */
    class DigitTextWatcher implements TextWatcher {

        private TextView editText;
        private String previousText;

        DigitTextWatcher(TextView editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Saves the text before the edit so a second typed character can be separated from the
            // existing one.
            previousText = s.toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Emptied fields report a change without moving focus.
            if (editable.length() == 0) {
                if(listener != null)
                    listener.onDigitChanged();
                return;
            }

            String text = editText.getText().toString();
            // When a digit is typed into a filled field, the first occurrence of the old text is
            // removed and only the new digit stays. For example, old "3" and new "37" leave "7".
            // Calling setText runs this watcher again for the trimmed text.
            if (editText.getText().length() > 1) {
                text = editable.toString().replaceFirst(previousText, "");
                editText.setText(text);
            }

            // A full field moves focus on, or, if it is the last field, reports the whole code. It
            // returns early, so onDigitChanged is not also called.
            if (editText.getText().length() == 1) {
                View next = nextChild(editText);
                if (next != null) {
                    next.requestFocus();
                } else {
                    if (listener != null)
                        listener.onCodeEntered(getCode());
                    return;
                }
            }

            if(listener != null)
                listener.onDigitChanged();

        }
    }

}
