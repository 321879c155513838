package co.evmetec.sdk.network.v1.responses;

import P4.c_2;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;
import co.evmetec.sdk.network.v1.models.PreOrderContractV1;

import java.util.ArrayList;

@Keep
public class PreOrderContractResponseBodyV1 extends ResponseBodyV1<PreOrderContractResponseBodyV1.PreOrderWorkAround> {
    @Keep
    public static class PreOrderWorkAround {
        @c_2("preorders")
        public ArrayList<PreOrderContractV1> preOrders;
    }
}
