/*
 * Gson fills a customer profile's id and name from JSON keys "id" and "name".
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

@Keep
public class CustomerProfileV1 {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

}
