package co.evmetec.sdk.network.busnear;

import P4.c_2;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class TrainStationsResponseBody {

    @c_2("stations")
    public ArrayList<TrainStation> stations;
}
