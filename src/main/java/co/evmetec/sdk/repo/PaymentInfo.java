/*
 * A payment outcome with a code, a message and a success flag, all public and mutable.
 */
package co.evmetec.sdk.repo;

public class PaymentInfo {
    public int code;
    public String message;

    public boolean success;


}
