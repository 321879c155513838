/*
 * Declares a contract for objects that expose an integer id and a name.
 */
package co.evmetec.sdk.hravkav;

public interface NamedEntity {

    int getId();

    String getName();

}
