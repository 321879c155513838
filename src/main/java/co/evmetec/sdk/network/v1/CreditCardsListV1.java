/*
 * Gson target holding the saved cards array found under the creditCards key.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CreditCardsListV1 {

    @SerializedName("creditCards")
    public ArrayList<CreditCardV1> creditCards;

}
