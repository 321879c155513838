package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class HOMivaraProfileNameV1 {

    @c_2("id")
    public int id;

    @c_2("name")
    public String name;

    public HOMivaraProfileNameV1() {
    }

    public HOMivaraProfileNameV1(int id, String name) {
        this.id = id;
        this.name = name;
    }
}
