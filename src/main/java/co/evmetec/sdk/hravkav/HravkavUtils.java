/*
 * Declares an empty final class with no fields or methods.
 */
package co.evmetec.sdk.hravkav;

public final class HravkavUtils {
}
