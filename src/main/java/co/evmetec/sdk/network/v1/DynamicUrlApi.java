/*
 * Sends a PUT to any caller-supplied path, which is inserted unescaped because encoded is true.
 * The map entries are appended as query parameters and the body is sent as-is.
 */
package co.evmetec.sdk.network.v1;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

public interface DynamicUrlApi {
    @PUT("{url}")
    Call<ResponseBody> postToUrl(
            @Path(value = "url", encoded = true) String url,
            @QueryMap Map<String, String> headers,
            @Body RequestBody body
    );
}
