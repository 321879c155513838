/*
 * A checked exception with no message, cause or other state.
 */
package co.evmetec.sdk.repo;

public class RavkKavContractInvalidDatesException extends Exception {
    public RavkKavContractInvalidDatesException() {
    }
}
