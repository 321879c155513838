/*
 * Holds a payment card's fields as mutable state: setters fill it, and getters read it back, some
 * reformatting on the way. isCardValid checks only that every field has been set. getHolderName
 * joins the two name parts, and the expiry getters turn the stored integers into strings.
 */
package co.evmetec.sdk.repo;

/** The card that AddCreditCardFragment collects and addCreditCard verifies and saves. */
public class CreditCardDetails {
    private String firstName;
    private String lastName;
    private String cardNumber;
    private String cvv;
    private String email;
    private String idNumber;
    private Integer expirationMonth;
    private Integer expirationYear;

    /**
     * Checks presence only, so empty strings pass and no field's format or range is examined.
     */
    public boolean isCardValid() {
        return firstName != null && lastName != null && cardNumber != null && cvv != null && email != null
                && idNumber != null && expirationMonth != null && expirationYear != null;
    }

    /** @param month 0-based, as Calendar */
    public void setExpireDate(int month, int year) {
        // Stores the month 1-based, so Calendar's 0 for January becomes 1 and 11 becomes 12.
        this.expirationMonth = month + 1;
        this.expirationYear = year;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getCvv() {
        return cvv;
    }

    public String getCardId() {
        return idNumber;
    }

    public String getUser() {
        return email;
    }

    public String getHolderName() {
        // If either name is unset, its place shows the text "null" in the joined result.
        return firstName + " " + lastName;
    }

    public String getExpirationMonth() {
        // Zero-pads to two digits, so a stored 3 gives "03".
        return String.format(java.util.Locale.ENGLISH, "%02d", expirationMonth);
    }

    public String getExpirationYear() {
        // Before setExpireDate is called, String.valueOf of the null Integer gives "null".
        return String.valueOf(expirationYear);
    }
}
