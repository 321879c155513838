package co.evmetec.sdk.network.busnear;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class TrainRidePriceResponseBody {

    @c_2("singleRidePrice")
    public long singleRidePrice;

    @c_2("predefined")
    public int predefined;


}
