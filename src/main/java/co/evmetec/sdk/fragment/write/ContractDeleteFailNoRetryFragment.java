/*
 * Shows the final error screen for a contract deletion that cannot be retried. newInstance stores
 * the result code in the arguments under "result", and onCreate reads it back into errorCode.
 * onViewCreated binds the layout, wires the exit button and writes the code into the title through
 * a format string. The exit button finishes the hosting activity.
 */
package co.evmetec.sdk.fragment.write;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;

public class ContractDeleteFailNoRetryFragment extends Fragment {
    private app.binding.AboutDeviceBinding2 binding;
    private int errorCode;

    public ContractDeleteFailNoRetryFragment() {
        super(LayoutIds.rk_delete_contract_error_no_retry);
    }

    public static ContractDeleteFailNoRetryFragment newInstance(int result) {
        Bundle args = new Bundle();
        args.putInt("result", result);
        ContractDeleteFailNoRetryFragment fragment = new ContractDeleteFailNoRetryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments errorCode keeps its default of 0, so the title then shows 0.
        if (getArguments() != null) {
            errorCode = getArguments().getInt("result");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding = app.binding.AboutDeviceBinding2.bind(view);

        binding.exitButton.setOnClickListener(this::onExitClicked);

        showErrorCode();
    }

    private void showErrorCode() {
        // binding is set only in onViewCreated, so this guard stops the text from being set before
        // the view exists.
        if (binding != null) {
            binding.rkWriteErrorTitle.setText(getString(SdkStringIds.rk_write_error_code_format, errorCode));
        }
    }

    private void onExitClicked(View view) {
        DebugLog.debug("ContractDeleteFailNoRetryFragment", "exitClicked");
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

}
