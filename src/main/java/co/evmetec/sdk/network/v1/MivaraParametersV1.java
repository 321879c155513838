/*
 * Top-up parameter model whose day counts arrive as strings. Gson runs the implicit no-argument
 * constructor, so the academicSchoolYear default stays when the response lacks that key.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MivaraParametersV1 implements Serializable {

    @SerializedName("alertDaysToRenew")
    public String alertDaysToRenew;

    @SerializedName("expiredDaysToRenew")
    public String expiredDaysToRenew;

    @SerializedName("academicSchoolYear")
    public String academicSchoolYear = "2018-2019";

}
