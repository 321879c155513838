/*
 * Extends the base API client with a Retrofit-generated DashApi, and lets callers replace the
 * credentials with token-based ones after construction.
 */
package co.evmetec.sdk.network.v1;

import android.content.Context;

import co.evmetec.sdk.network.CredentialException;
import co.evmetec.sdk.network.CredentialsV1;

public class DashClient extends MivaraApiClient {

    public DashApi dashApi;

    public DashClient(Context context, String baseURL, CredentialsV1 credentials, boolean certificatePinning, String language) throws CredentialException {
        super(context, baseURL, credentials, certificatePinning, language);

        // This runs after super(), so the inherited retrofit instance is already available.
        dashApi = retrofit.create(DashApi.class);

    }

    public void loginWithToken(String token) {
        // Replaces the current credentials outright; the token is the only caller-supplied value.
        super.setCredentials(new CredentialsV1("", "1234567", null, token));
    }
}
