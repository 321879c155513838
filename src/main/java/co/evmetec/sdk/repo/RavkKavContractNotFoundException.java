/*
 * A bare checked exception: no message, no cause, no fields.
 */
package co.evmetec.sdk.repo;

public class RavkKavContractNotFoundException extends Exception {
    public RavkKavContractNotFoundException() {
    }
}
