/*
 * Checks that Gson fills CreditCardsResponseBodyV1 by its serialized names and that CreditCardV1
 * derives its display values from the raw fields.
 */
package co.evmetec.sdk.network.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import co.evmetec.sdk.network.v1.responses.CreditCardsResponseBodyV1;
import com.google.gson.Gson;
import org.junit.Test;

public class ResponsePayloadTest {
    @Test
    public void creditCardsResponseParsesByItsSerializedNames() {
        String json = "{\"status\":{\"errorCode\":7,\"errorMsg\":\"ok\"},\"data\":{\"creditCards\":[{"
                + "\"passengersCreditCardId\":\"31\",\"creditCardLastDigits\":\"458012349876\","
                + "\"isDefault\":\"t\",\"creditCardFirstName\":\"Dana\",\"creditCardLastName\":\"Levi\","
                + "\"twoFactorAutRequired\":true}]}}";
        CreditCardsResponseBodyV1 body = new Gson().fromJson(json, CreditCardsResponseBodyV1.class);
        // The JSON key errorCode lands in status.code.
        assertEquals(7, body.status.code);
        CreditCardV1 card = body.data.creditCards.get(0);
        assertEquals("31", card.passengersCreditCardId);
        // The last four of "458012349876" are "9876".
        assertEquals("9876", card.getLast4Digits());
        assertEquals("Dana Levi", card.getHolderName());
        // The string "t" reads as true.
        assertTrue(card.isDefault());
        assertTrue(card.twoFactorAuthRequired);
    }
}
