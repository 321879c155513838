/*
 * Runs a two-step SMS sign-in. requestCode strips the typed phone to digits, keeps it and asks
 * HOMivaRaSdk for a code. On success the code field and its button appear, and sendCode sends the
 * kept phone together with the typed code. Both steps answer through LiveData observed with the
 * view lifecycle. A null or unsuccessful response only shows the shared error view.
 */
package co.evmetec.sdk.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.DebugLog;
import co.evmetec.sdk.HOMivaRaSdk;
import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.LoginUtil;
import co.evmetec.sdk.R;
import co.evmetec.sdk.repo.SmsLoginRequestCodeResponse;
import co.evmetec.sdk.repo.SmsLoginSendCodeResponse;

/**
 * SMS sign-in (LoginActivity): the user gives a phone number, the backend sends a code to it by SMS, and the
 * code typed back signs the user in; the activity then finishes with RESULT_OK. A wrong code is refused.
 */
public class LoginFragment extends Fragment {
    private static final String TAG = "LoginFragment";
    /**
     * The country prefix is sent apart from the number, which goes as digits only.
     */
    private static final String COUNTRY_CODE = "972";

    private EditText phoneView;
    private EditText codeView;
    private View sendCodeButton;
    private View errorView;
    /**
     * Kept from the last code request, so the code is checked against that number even if the
     * phone field is edited afterwards.
     */
    private String phone;

    public LoginFragment() {
        super(LayoutIds.horksdk_login_fragment);
    }

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneView = view.findViewById(R.id.phone_number);
        codeView = view.findViewById(R.id.login_code);
        sendCodeButton = view.findViewById(R.id.login_send_code);
        errorView = view.findViewById(R.id.error_text);
        view.findViewById(R.id.send_for_confirmation).setOnClickListener(v -> requestCode());
        sendCodeButton.setOnClickListener(v -> sendCode());
        view.findViewById(R.id.login_cancel_button).setOnClickListener(v -> requireActivity().finish());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are released with the view. The LiveData callbacks are observed with the view
        // lifecycle, so they stop before these become null.
        phoneView = null;
        codeView = null;
        sendCodeButton = null;
        errorView = null;
    }

    private void requestCode() {
        phone = LoginUtil.onlyNumbers(phoneView.getText().toString());
        // The error from an earlier attempt is hidden before each new request.
        errorView.setVisibility(View.GONE);
        // Each tap starts a new request and adds a new observation.
        HOMivaRaSdk.getInstance().smsLoginRequestCode(COUNTRY_CODE, phone)
                .observe(getViewLifecycleOwner(), this::onCodeRequested);
    }

    private void onCodeRequested(SmsLoginRequestCodeResponse response) {
        DebugLog.debug(TAG, "onCodeRequested " + response);
        // A null response counts as a failure.
        if (response != null && response.isSuccessful) {
            codeView.setVisibility(View.VISIBLE);
            sendCodeButton.setVisibility(View.VISIBLE);
            codeView.requestFocus();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    private void sendCode() {
        errorView.setVisibility(View.GONE);
        HOMivaRaSdk.getInstance().smsLoginSendCode(COUNTRY_CODE, phone, codeView.getText().toString())
                .observe(getViewLifecycleOwner(), this::onCodeSent);
    }

    private void onCodeSent(SmsLoginSendCodeResponse response) {
        DebugLog.debug(TAG, "onCodeSent " + response);
        if (response != null && response.isSuccessful) {
            // The result is set before finish so the calling activity receives RESULT_OK.
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
