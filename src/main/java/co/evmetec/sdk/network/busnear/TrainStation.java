package co.evmetec.sdk.network.busnear;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class TrainStation {


    @c_2("name")
    public String name;

    @c_2("rail_code")
    public Integer railCode;

    @c_2("stop_code")
    public Integer stopCode;

    @c_2("calypso_code")
    public long calypsoCode;
}
