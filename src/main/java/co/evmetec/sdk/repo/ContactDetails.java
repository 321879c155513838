/*
 * A plain mutable holder of five public string fields, each null until assigned.
 */
package co.evmetec.sdk.repo;

public class ContactDetails {
    public String first, second, third, fourth, fifth;
}
