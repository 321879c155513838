/*
 * Marker checked exception with no message or cause; only its type distinguishes it.
 */
package co.evmetec.sdk.repo;

public class ContentCustomerSupportException extends Exception {
}
