/*
 * Wraps a purchase request together with an optional message, which is null until set.
 */
package co.evmetec.sdk.repo;

public class RequestHolder {
    public String message;
    public PurchaseMivaraWithDate request;

    public RequestHolder(PurchaseMivaraWithDate request) {
        this.request = request;
    }
}
