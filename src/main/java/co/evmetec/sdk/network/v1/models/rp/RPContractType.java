package co.evmetec.sdk.network.v1.models.rp;

import P4.c_2;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class RPContractType {
    @c_2("id")
    public int id;

    @c_2("name")
    public String name;

    @Keep
    public enum RPContractGroupType {
        CONTRACT,
        BUDGET
    }

    @c_2("group_type")
    public RPContractGroupType groupType;

    @c_2("product_sub_groups")
    public ArrayList<RPContractTransportType> rpTransportTypes;
}
