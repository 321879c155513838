package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

@Keep
public class PreOrderStatus {
    @P4.c_2("country_code")
    public String countryCode;

    @P4.c_2("phone")
    public String phone;

    @P4.c_2("pre_order_id")
    public String preOrderId;

    @P4.c_2("client_key")
    public String clientKey;

    @P4.c_2("status_id")
    public String preOrderStatusId;

}
