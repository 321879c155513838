/*
 * A checked exception holding a message and a numeric code boxed into code.
 */
package co.evmetec.sdk.repo;

public class CreditCardMissingException extends Exception {
    public Integer code;

    public CreditCardMissingException(String str, int i) {
        super(str);
        this.code = Integer.valueOf(i);
    }
}
