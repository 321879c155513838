package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.models.rp.RPContractType;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class RPContractsList implements Serializable {

    @c_2("productGroups")
    public ArrayList<RPContractType> productGroups;

}
