package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.NonNull;

import java.io.Serializable;

public class UniversityV1 implements Serializable, Comparable<UniversityV1> {

    @c_2("universityId")
    public int universityId;

    @c_2("name")
    public String universityName;

    @c_2("address")
    public String address;

    @Override
    public int compareTo(@NonNull UniversityV1 other) {
        return this.universityName.compareTo(other.universityName);
    }

}
