package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class MivaraParametersV1 implements Serializable {

    @c_2("alertDaysToRenew")
    public String alertDaysToRenew;

    @c_2("expiredDaysToRenew")
    public String expiredDaysToRenew;

    @c_2("academicSchoolYear")
    public String academicSchoolYear = "2018-2019";

}
