/*
 * A support screen with three tappable rows, each starting an external activity. One opens a web
 * link with ACTION_VIEW, one opens an email draft with ACTION_SENDTO, and one opens the phone
 * dialer with ACTION_DIAL. Each action returns early if the fragment is not attached to an
 * activity. onViewCreated wires the rows through method references that ignore the clicked view.
 */
package co.evmetec.sdk.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import co.evmetec.sdk.LayoutIds;
import co.evmetec.sdk.SdkStringIds;

public class ContactSupportFragment extends Fragment {

    public ContactSupportFragment() {
    }

    public static ContactSupportFragment newInstance() {
        Bundle bundle = new Bundle();

        ContactSupportFragment chooseProfileFragment = new ContactSupportFragment();
        chooseProfileFragment.setArguments(bundle);

        return chooseProfileFragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.horksdk_customer_support_fragment, container, false);
    }

    public void openWhatsApp() {
        if (getActivity() == null)
            return;

        Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
        // ACTION_VIEW on an https URI opens whichever installed app or browser handles that link.
        whatsappIntent.setData(Uri.parse("https://wa.me/15555550123"));

        getActivity().startActivity(whatsappIntent);
    }

    public void sendEmail() {
        if (getActivity() == null)
            return;

        String email = "support@support.example";

        String body = getString(SdkStringIds.contact_us_email_message_body);

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // A bare "mailto:" URI limits the handlers to email apps. The recipient is passed
        // separately in EXTRA_EMAIL as a one-element array.
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(SdkStringIds.mivara_contact_us_email_subject));
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);
        try {
            getActivity().startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No app on this device can handle the email intent.
        }
    }

    public void callSupport() {
        if (getActivity() == null)
            return;

        // ACTION_DIAL only fills in the dialer, and the user still places the call. For that
        // reason it needs no call permission.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:0555550100"));
        getActivity().startActivity(callIntent);

    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(co.evmetec.sdk.ResourceIds.contact_us_whats_app_container).setOnClickListener(this::onWhatsAppClicked);
        view.findViewById(co.evmetec.sdk.ResourceIds.contact_us_call_container).setOnClickListener(this::onCallClicked);
        view.findViewById(co.evmetec.sdk.ResourceIds.contact_us_email_container).setOnClickListener(this::onEmailClicked);

        // The title is set again each time the view is created.
        getActivity().setTitle(SdkStringIds.mivara_contact_us_tabar);
    }

    private void onEmailClicked(View view) {
        sendEmail();
    }

    private void onCallClicked(View view) {
        callSupport();
    }

    private void onWhatsAppClicked(View view) {
        openWhatsApp();
    }

}
