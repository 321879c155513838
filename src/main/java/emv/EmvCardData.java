package emv;

/** A bank card's number and expiry as read over NFC (HONativeNFCWrapper in its EMV mode). */
public class EmvCardData {
    private final String cardNumber;
    private final String expireYear;
    private final String expireMonth;

    /**
     * @param expireYear  two digits (YY)
     * @param expireMonth two digits (MM, 1-12)
     */
    public EmvCardData(String cardNumber, String expireYear, String expireMonth) {
        this.cardNumber = cardNumber;
        this.expireYear = expireYear;
        this.expireMonth = expireMonth;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpireYear() {
        return expireYear;
    }

    public String getExpireMonth() {
        return expireMonth;
    }
}
