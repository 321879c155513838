/*
 * Pairs a purchase response with a message; both start as null.
 */
package co.evmetec.sdk.repo;

public class ResponseHolder {
    public PurchaseMivara response;
    public String message;
}
