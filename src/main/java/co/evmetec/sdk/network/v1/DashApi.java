/*
 * Declares Retrofit calls for issuing tokens, registering users and external users, and listing
 * agencies. Paths are relative to the base URL of whichever Retrofit instance creates the
 * interface, and each method returns an unsent Call.
 */
package co.evmetec.sdk.network.v1;

import co.evmetec.sdk.network.v1.models.DashCredentials;
import co.evmetec.sdk.network.v1.models.DashPhone;
import co.evmetec.sdk.network.v1.models.DashStatusResponse;
import co.evmetec.sdk.network.v1.models.DashTokenParameters;
import co.evmetec.sdk.network.v1.requests.CreateExternalUserRequestBody;
import co.evmetec.sdk.network.v1.responses.AgencyResponseBodyV1;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DashApi {

    @POST("tokens")
    Call<DashCredentials> postTokens(@Body DashTokenParameters parameters);

    @POST("users")
    Call<DashStatusResponse> postUsers(@Body DashPhone parameters);

    @POST("usersExternal")
    Call<DashCredentials> postExternalUsers(@Body CreateExternalUserRequestBody parameters);

    /**
     * A null language drops the query parameter from the URL.
     */
    @GET("agencies")
    Call<AgencyResponseBodyV1> getAgencies(@Query("language") String language);

}
