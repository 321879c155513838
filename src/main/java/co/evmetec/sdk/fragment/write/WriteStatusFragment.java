/*
 * Shows the final screen of the stored-value unlock or convert flow. The factories put the write
 * type, and optionally a result code, into the arguments, and onCreate reads them back. The type
 * picks the layout to inflate, and onViewCreated renders the layout's subtitle as HTML and wires
 * the exit button to close the host activity.
 */
package co.evmetec.sdk.fragment.write;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.ResourceIds;

import androidx.core.text.HtmlCompat;

public class WriteStatusFragment extends Fragment {

    /**
     * Write types understood by getLayoutId: 4 selects the error layout without retry and 5
     * selects the finish layout.
     */
    public static final int UNLOCKE_STORED_VALUE_ERROR = 4;
    public static final int UNLOCKE_STORED_VALUE_SUCCESS = 5;

    private static class SubtitleHolder {
        public final TextView subtitleView;

        SubtitleHolder(View view) {
            subtitleView = view.findViewById(ResourceIds.subtitle);
        }
    }

    private int writeType;

    /**
     * Stays 0 when the fragment is built with createWithType, since the result key is then absent
     * and Bundle.getInt falls back to 0.
     */
    private int resultCode;

    private SubtitleHolder subtitleHolder;

    /**
     * Click handler for the exit button; it closes the host activity if one is attached.
     */
    private void onExitClicked(View v) {
        finishActivity();
    }

    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public static WriteStatusFragment createWithType(int writeType) {
        Bundle args = new Bundle();
        args.putInt("writeType", writeType);

        WriteStatusFragment fragment = new WriteStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static WriteStatusFragment createWithResult(int writeType, int resultCode) {
        Bundle args = new Bundle();
        args.putInt("writeType", writeType);
        args.putInt("result", resultCode);

        WriteStatusFragment fragment = new WriteStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            writeType = getArguments().getInt("writeType");
            resultCode = getArguments().getInt("result");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Maps the write type to a layout; types other than the two constants fall through to 0.
     */
    private @LayoutRes int getLayoutId() {
        switch (writeType) {

            case UNLOCKE_STORED_VALUE_ERROR:
                return LayoutIds.horksdk_unlock_or_convert_stored_value_error_no_retry;

            case UNLOCKE_STORED_VALUE_SUCCESS:
                return LayoutIds.horksdk_unlock_or_convert_stored_value_finish;

            default:
                break;
        }
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Both views are optional, so a layout without a subtitle or exit button is left as
        // inflated.
        subtitleHolder = new SubtitleHolder(view);

        if (subtitleHolder.subtitleView != null) {
            // The subtitle text from the layout is parsed as HTML with flags 0, the legacy mode,
            // so markup in the string resource is rendered.
            subtitleHolder.subtitleView.setText(HtmlCompat.fromHtml(subtitleHolder.subtitleView.getText().toString(), 0));
        }

        View btnExit = view.findViewById(ResourceIds.exit_button);
        if (btnExit != null) {
            btnExit.setOnClickListener(this::onExitClicked);
        }
    }
}
