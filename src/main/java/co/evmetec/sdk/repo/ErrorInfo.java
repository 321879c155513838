/*
 * A mutable pair of a numeric code and a message, both public and unchecked.
 */
package co.evmetec.sdk.repo;

public class ErrorInfo {
    public int code;
    public String message;
}
