package co.evmetec.sdk.network.v1;

import V6.p_2;
import V6.u_2;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Path;

public interface DynamicUrlApi {
    @p_2("{url}")
    Call<ResponseBody> postToUrl(
            @Path(value = "url", encoded = true) String url,
            @u_2 Map<String, String> headers,
            @Body RequestBody body
    );
}
