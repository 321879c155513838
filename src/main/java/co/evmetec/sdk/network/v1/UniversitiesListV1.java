/*
 * Gson target holding the universities array; a plain array, not a list.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UniversitiesListV1 implements Serializable {

    @SerializedName("universities")
    public UniversityV1[] universities;

}
