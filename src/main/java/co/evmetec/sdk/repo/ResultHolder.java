/*
 * An outcome holder of a numeric code, a message and a success flag, defaulting to 0, null and
 * false.
 */
package co.evmetec.sdk.repo;

public class ResultHolder {
    public int code;
    public String message;
    public boolean success;
}
