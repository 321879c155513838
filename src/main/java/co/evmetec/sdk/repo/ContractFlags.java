/*
 * Mutable pair of valid and available flags, both false until set.
 */
package co.evmetec.sdk.repo;

public class ContractFlags {
    public boolean valid;
    public boolean available;
}
