/*
 * Gson response model of the service-points request: the ResponseBodyV1 envelope carries a Body
 * whose servicePoints list is filled from the JSON key of that name.
 */
package servicepoints;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.ServicePoint;

import java.util.ArrayList;

@Keep
public class ServicePointsResponseBody extends ResponseBodyV1<ServicePointsResponseBody.Body> {
    @Keep
    public static class Body {
        @SerializedName("servicePoints")
        public ArrayList<ServicePoint> servicePoints;
    }
}
