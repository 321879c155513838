/*
 * Gson model of a contract category: id, name, group type and its transport-type subgroups.
 */
package co.evmetec.sdk.network.v1.models.rp;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RPContractType {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @Keep
    public enum RPContractGroupType {
        CONTRACT,
        BUDGET
    }

    /**
     * Gson matches the enum by constant name; any other value is read as null.
     */
    @SerializedName("group_type")
    public RPContractGroupType groupType;

    @SerializedName("product_sub_groups")
    public ArrayList<RPContractTransportType> rpTransportTypes;
}
