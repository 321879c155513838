/*
 * Declares a final class with no fields, constructors or methods.
 */
package co.evmetec.sdk.adapters;

public final class AdapterUtils {
}
