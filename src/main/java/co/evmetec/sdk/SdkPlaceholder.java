/*
 * Empty final class; it declares no fields, methods or behaviour.
 */
package co.evmetec.sdk;

public final class SdkPlaceholder {
}
