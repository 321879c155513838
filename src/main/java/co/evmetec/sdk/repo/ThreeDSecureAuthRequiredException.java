/*
 * A checked exception that carries authentication data for a required 3-D Secure step; the data is
 * null when the no-argument constructor is used.
 */
package co.evmetec.sdk.repo;

public class ThreeDSecureAuthRequiredException extends Exception {

    public String authData;

    public ThreeDSecureAuthRequiredException(String authData) {
        this.authData = authData;
    }

    public ThreeDSecureAuthRequiredException() {
    }

}
