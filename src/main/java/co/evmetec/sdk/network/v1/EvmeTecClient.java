/*
 * Extends the base API client with a Retrofit-generated EvmeTecApi, created from the retrofit
 * instance that the superclass constructor sets up.
 */
package co.evmetec.sdk.network.v1;

import android.content.Context;

import co.evmetec.sdk.network.CredentialsV1;

public class EvmeTecClient extends MivaraApiClient {


    public EvmeTecApi api;

    public EvmeTecClient(Context context, String baseURL, CredentialsV1 credentials, boolean certificatePinning, String language) {
        super(context, baseURL, credentials, certificatePinning, language);

        api = retrofit.create(EvmeTecApi.class);
    }

}
