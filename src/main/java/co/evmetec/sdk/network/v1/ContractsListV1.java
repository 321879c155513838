package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ContractsListV1 implements Serializable {

    @c_2("contracts")
    public ArrayList<ContractV1> contracts;

}
