/*
 * Declares an empty final class with no fields or methods.
 */
package co.evmetec.sdk.fragment;

public final class FragmentConstants {
}
