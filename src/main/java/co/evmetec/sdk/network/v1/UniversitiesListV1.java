package co.evmetec.sdk.network.v1;

import P4.c_2;

import java.io.Serializable;

public class UniversitiesListV1 implements Serializable {

    @c_2("universities")
    public UniversityV1[] universities;

}
