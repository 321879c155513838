/*
 * A checked exception that holds nothing beyond its own type.
 */
package co.evmetec.sdk.repo;

public class TwoFactorAuthRequiredException extends Exception {
    public TwoFactorAuthRequiredException() {
    }
}
