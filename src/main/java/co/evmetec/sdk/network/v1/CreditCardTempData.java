/*
 * Process-wide static holder for a card identifier and a delete-after-writing flag; every caller
 * reads and writes the same two values, which start as null and false and last only as long as the
 * process.
 */
package co.evmetec.sdk.network.v1;

import androidx.annotation.Keep;

@Keep
public class CreditCardTempData {

    private static String cardIdentifier;
    private static boolean isToDeleteCardWhenFinishedWriting;

    public static String getCardIdentifier() {
        return cardIdentifier;
    }

    public static boolean getIsToDeleteCardWhenFinishedWriting() {
        return isToDeleteCardWhenFinishedWriting;
    }

    public static void setCardIdentifier(String identifier) {
        cardIdentifier = identifier;
    }

    public static void setIsToDeleteCardWhenFinishedWriting(boolean b) {
        isToDeleteCardWhenFinishedWriting = b;
    }
}
