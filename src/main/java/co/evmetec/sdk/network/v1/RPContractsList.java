/*
 * Gson target holding the productGroups array of RPContractType entries; Serializable so the whole
 * list can be Java-serialized.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.models.rp.RPContractType;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class RPContractsList implements Serializable {

    @SerializedName("productGroups")
    public ArrayList<RPContractType> productGroups;

}
