/*
 * Final class without members; Gson turns an instance into an empty object.
 */
package co.evmetec.sdk.network.v1;

public final class EmptyStubV3 {

}
