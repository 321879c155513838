/*
 * Checked exception that declares no fields, message or constructors of its own.
 */
package co.evmetec.sdk.repo;

public class IDNumberAssociated extends Exception {
}
