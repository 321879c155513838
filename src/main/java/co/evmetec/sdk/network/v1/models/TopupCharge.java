package co.evmetec.sdk.network.v1.models;

import java.math.BigDecimal;

public class TopupCharge {
    @P4.c_2("topupToken")
    public String topupToken;

    @P4.c_2("amount")
    public BigDecimal amount;

    @P4.c_2("chargeType")
    public String chargeType;

    @P4.c_2("barcode")
    public String barcode;

}
