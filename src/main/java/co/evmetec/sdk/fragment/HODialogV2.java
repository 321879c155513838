/*
 * Shows a custom alert dialog whose title, messages and up to two buttons come from a parcelable
 * Options object built by the nested Builder. Builder.show creates the fragment, hands it the
 * options and listener, and shows it under a tag; onCreateDialog picks a one- or two-message
 * layout, binds it through DialogViewHolder and fills it in loadOptions. Button clicks and
 * dismissal are both reported to the listener as int codes together with the fragment tag. Options
 * are saved to the instance state and restored from it when the fragment is recreated, while the
 * listener is not saved, so a recreated dialog has no listener.
 */
package co.evmetec.sdk.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

@Keep
public class HODialogV2 extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "HODialogV2";
    /**
     * Codes passed to onHODialogButtonClicked: positive is 1, negative is 1 << 1 = 2, and dismiss
     * is BUTTON_NEGATIVE << 2 = 8, so the three values are distinct.
     */
    public static final int BUTTON_POSITIVE = 1;
    public static final int BUTTON_NEGATIVE = 1 << 1;
    /**
     * Identifies that dialog was dismissed
     */
    public static final int BUTTON_DISMISS = BUTTON_NEGATIVE << 2;

    /**
     * Gives Builder a way to set the listener, since setListener is private.
     */
    static void attachListener(HODialogV2 inst, HODialogV2.HoDialogListener listener) {
        inst.setListener(listener);
    }

    /**
     * Bundle key under which options are saved and restored.
     */
    private static final String EXTRA_OPTIONS = "options";


    /**
     * Null when none was given or after recreation from saved state; every callback path checks
     * for null first.
     */
    private HoDialogListener hoDialogListener;
    private Options options;
    /**
     * Created in onCreateDialog; loadOptions and onClick rely on it being set before they run.
     */
    private DialogViewHolder holder;

    public HODialogV2() {
        super();
    }

    private void setListener(HoDialogListener hoDialogListener) {
        this.hoDialogListener = hoDialogListener;
    }


    /**
     * A null option hides the view with GONE; any other value, including an empty string, is
     * shown.
     */
    private void applyTextOption(String option, TextView textView) {
        textView.setText(option);
        textView.setVisibility(View.VISIBLE);
        if (option != null) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * A null label hides the button so it takes no space; otherwise it becomes visible, clickable
     * and labelled.
     */
    private void applyButtonOption(String option, Button button) {
        if (option == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        button.setText(option);
    }

    /**
     * Without options the layout keeps its default texts and buttons.
     */
    private void loadOptions() {
        if (options == null) {
            return;
        }
        applyTextOption(options.getTitle(options), holder.titleView);
        applyTextOption(options.getMessage(options), holder.messageView);
        // Only the extra-line layout has a second message view; in the other layout findViewById
        // returns null, so that view is skipped.
        if (holder.message2View != null) {
            applyTextOption(options.getMessage2(options), holder.message2View);
        }
        applyButtonOption(options.getPositiveText(options), holder.positiveButton);
        applyButtonOption(options.getNegativeText(options), holder.negativeButton);
    }

    /**
     * Ids are compared against the two buttons, so clicks from any other view notify nobody but
     * still close the dialog.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (this.hoDialogListener != null) {
            if ( id == holder.positiveButton.getId()) {
                hoDialogListener.onHODialogButtonClicked(getTag(), BUTTON_POSITIVE);
            } else if (id == holder.negativeButton.getId()) {
                hoDialogListener.onHODialogButtonClicked(getTag(), BUTTON_NEGATIVE);
            }
        }
        // Dismissing after a button click also runs onDismiss, so the listener receives the button
        // code first and then BUTTON_DISMISS.
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // After recreation the field is empty, so options are read back from the state written in
        // onSaveInstanceState.
        if (options == null && savedInstanceState != null) {
            options = savedInstanceState.getParcelable(EXTRA_OPTIONS);
        }
        View dialogView;
        // The extra-line layout is used only when a second message is present; missing options
        // fall back to the plain layout.
        if (options == null || options.getMessage2(options) == null) {
            dialogView = getLayoutInflater().inflate(LayoutIds.horksdk_alert_dialog_v2, null, false);
        } else {
            dialogView = getLayoutInflater().inflate(LayoutIds.horksdk_alert_dialog_v2_extra_line, null, false);
        }
        holder = new DialogViewHolder(dialogView);
        holder.positiveButton.setOnClickListener(this);
        holder.negativeButton.setOnClickListener(this);

        loadOptions();

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

        AlertDialog dialog = builder.create();

        // The window background is made transparent so only the custom layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.setView(dialogView);

        return dialog;
    }

    /**
     * Runs for any dismissal, including back press or outside touch when cancelable, and reports
     * BUTTON_DISMISS with this fragment's tag.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (this.hoDialogListener != null) {
            this.hoDialogListener.onHODialogButtonClicked(this.getTag(), BUTTON_DISMISS);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Options are saved so onCreateDialog can rebuild the same texts after the fragment is
        // recreated.
        outState.putParcelable(EXTRA_OPTIONS, options);
    }

    /**
     * Must be called before the dialog is created, since onCreateDialog and loadOptions read the
     * field then.
     */
    public void setOptions(Options options) {
        this.options = options;
    }

    /**
     * Dialog options class that decide what buttons and texts should be displayed
     * Use {@link Builder} to create an instance of this class
     */
    public static class Options implements Parcelable {
        /**
         * Required by the Parcelable contract; createFromParcel delegates to the Parcel
         * constructor, which reads fields in write order.
         */
        public static final Creator<Options> CREATOR = new Creator<Options>() {
            @Override
            public Options createFromParcel(Parcel in) {
                return new Options(in);
            }

            @Override
            public Options[] newArray(int size) {
                return new Options[size];
            }
        };

        /**
         * Public and written to the parcel, but not set by Builder.
         */
        public long createdAt;

        private String title;
        private String message;
        private String message2;
        /**
         * Set from the Builder's second constructor argument and carried through the parcel;
         * nothing in this class reads it for display.
         */
        private int type;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        private String footerText;
        private boolean cancelable;

        public Options() {

        }

        /**
         * Reads fields in the exact order writeToParcel writes them: seven strings, then type,
         * createdAt, and cancelable stored as an int where nonzero means true; changing one side
         * without the other corrupts restored options.
         */
        protected Options(Parcel in) {
            title = in.readString();
            message = in.readString();
            message2 = in.readString();
            positiveText = in.readString();
            negativeText = in.readString();
            neutralText = in.readString();
            footerText = in.readString();
            type = in.readInt();
            createdAt = in.readLong();
            cancelable = in.readInt() != 0;
        }

         /**
          * Static accessors keep the fields private while letting the dialog and Builder read and
          * write them within the package.
          */
         static String getTitle(Options options) {
            return options.title;
        }
         static String getMessage(Options options) {
            return options.message;
        }
        static String getMessage2(Options options) {
            return options.message2;
        }
        static String getPositiveText(HODialogV2.Options options) {
            return options.positiveText;
        }
        static String getNegativeText(HODialogV2.Options o) {
            return o.negativeText;
        }

        static void setTitle(HODialogV2.Options o, String title) {
            o.title = title;
        }

        static void setMessage(HODialogV2.Options o, String message) {
            o.message = message;
        }

        static void setMessage2(HODialogV2.Options o, String message2) {
            o.message2 = message2;
        }

        static void setPositiveText(HODialogV2.Options o, String pos) {
            o.positiveText = pos;
        }

        static void setNegativeText(HODialogV2.Options o, String neg) {
            o.negativeText = neg;
        }

        static void setType(HODialogV2.Options o, int type) {
            o.type = type;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(title);
            dest.writeString(message);
            dest.writeString(message2);
            dest.writeString(positiveText);
            dest.writeString(negativeText);
            dest.writeString(neutralText);
            dest.writeString(footerText);
            dest.writeInt(type);
            dest.writeLong(createdAt);
            dest.writeInt(cancelable ? 1 : 0);
        }
    }

    /**
     * Creates dialog and shows it
     */
    @Keep
    public static class Builder {
        private Options options;
        private Context context;


        /**
         * Each Builder owns one fresh Options instance, and show hands that same instance to the
         * dialog.
         */
        public Builder(Context context, int type) {
            this.context = context;
            this.options = new Options();
            HODialogV2.Options.setType(options, type);
        }

        public HODialogV2.Builder setTitle(String title) {
            HODialogV2.Options.setTitle(options, title);
            return this;
        }

        public HODialogV2.Builder setTitle(@StringRes int title) {
            HODialogV2.Options.setTitle(options, context.getString(title));
            return this;
        }

        public HODialogV2.Builder setMessage(String msg) {
            HODialogV2.Options.setMessage(options, msg);
            return this;
        }

        public HODialogV2.Builder setMessage(@StringRes int msg) {
            HODialogV2.Options.setMessage(options, context.getString(msg));
            return this;
        }

        public HODialogV2.Builder setMessage2(String msg) {
            HODialogV2.Options.setMessage2(options, msg);
            return this;
        }

        public HODialogV2.Builder setMessage2(@StringRes int msg) {
            HODialogV2.Options.setMessage2(options, context.getString(msg));
            return this;
        }

        public HODialogV2.Builder setPositiveButton(String positive) {
            HODialogV2.Options.setPositiveText(options, positive);
            return this;
        }

        public HODialogV2.Builder setPositiveButton(@StringRes int positive) {
            HODialogV2.Options.setPositiveText(options, context.getString(positive));
            return this;
        }

        public HODialogV2.Builder setNegativeButton(String negative) {
            HODialogV2.Options.setNegativeText(options, negative);
            return this;
        }

        public HODialogV2.Builder setNegativeButton(@StringRes int negative) {
            HODialogV2.Options.setNegativeText(options, context.getString(negative));
            return this;
        }

        /**
         * Defaults to a cancelable dialog.
         */
        public void show(FragmentManager fragmentManager, String tag, HODialogV2.HoDialogListener listener) {
            show(fragmentManager, tag, listener, true);
        }

        /**
         * Each call creates a new dialog fragment around the same Options, so further Builder
         * calls after show also change that shown dialog's options object.
         */
        public void show(FragmentManager fragmentManager, String tag, HODialogV2.HoDialogListener listener, boolean cancelable) {
            HODialogV2 dialog = new HODialogV2();
            dialog.setOptions(options);
            HODialogV2.attachListener(dialog, listener);
            dialog.show(fragmentManager, tag);
            // Cancelability is set right after show is requested, before the dialog itself is
            // created by the fragment manager.
            dialog.setCancelable(cancelable);
        }
    }

    /**
     * Looks up title, messages and buttons once per inflated layout; any id missing from that
     * layout leaves its field null.
     */
    public static class DialogViewHolder {
        public View root;
        public TextView titleView;
        public TextView messageView;
        public TextView message2View;
        public Button positiveButton;
        public Button negativeButton;

        public DialogViewHolder(View dialogView) {
            root = dialogView;
            titleView = dialogView.findViewById(ResourceIds.ho_alert_dialog_v2_title);
            messageView = dialogView.findViewById(ResourceIds.ho_alert_dialog_v2_message);
            message2View = dialogView.findViewById(ResourceIds.ho_alert_dialog_v2_message2);
            positiveButton = dialogView.findViewById(ResourceIds.ho_alert_dialog_v2_button_positive);
            negativeButton = dialogView.findViewById(ResourceIds.ho_alert_dialog_v2_button_negative);
        }
    }

    /**
     * Receives the dialog's tag and one of the BUTTON_ codes, so one listener can tell apart
     * several dialogs it opened.
     */
    @Keep
    public interface HoDialogListener {
        void onHODialogButtonClicked(String tag, int whichOne);
    }
}
