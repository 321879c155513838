/*
 * Mutable pair of a name and a count, defaulting to null and 0.
 */
package co.evmetec.sdk.repo;

public class ContractCodeInfo {
    public String name;
    public int count;
}
