/*
 * University entry with an id, a name and an address, ordered by name.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UniversityV1 implements Serializable, Comparable<UniversityV1> {

    @SerializedName("universityId")
    public int universityId;

    @SerializedName("name")
    public String universityName;

    @SerializedName("address")
    public String address;

    @Override
    public int compareTo(@NonNull UniversityV1 other) {
        return this.universityName.compareTo(other.universityName);
    }

}
