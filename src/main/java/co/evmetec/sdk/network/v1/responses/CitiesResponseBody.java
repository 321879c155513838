/*
 * Parses the cities list, each city being a string-to-string map, so entries carry whatever keys
 * the server sends without a fixed model.
 */
package co.evmetec.sdk.network.v1.responses;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

import java.util.ArrayList;
import java.util.HashMap;

@Keep
public class CitiesResponseBody extends ResponseBodyV1<CitiesResponseBody.Body> {
    @Keep
    public static class Body {
        @SerializedName("cities")
        public ArrayList<HashMap<String, String>> cities;
    }
}
