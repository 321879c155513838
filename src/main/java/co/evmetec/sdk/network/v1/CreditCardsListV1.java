package co.evmetec.sdk.network.v1;

import P4.c_2;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CreditCardsListV1 {

    @c_2("creditCards")
    public ArrayList<CreditCardV1> creditCards;

}
