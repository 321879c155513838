package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

@Keep
public class DefaultCardBodyV1 {
    @c_2("isDefault")
    public final boolean isDefault;

    public DefaultCardBodyV1() {
        isDefault = true;
    }

}
