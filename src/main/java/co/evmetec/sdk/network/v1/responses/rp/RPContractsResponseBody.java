/*
 * Response body for a contracts call, with its payload type set to plain Object; @Keep stops code
 * shrinkers from removing or renaming the class.
 */
package co.evmetec.sdk.network.v1.responses.rp;

import androidx.annotation.Keep;

import co.evmetec.sdk.network.v1.ResponseBodyV1;

@Keep
public class RPContractsResponseBody extends ResponseBodyV1<Object> {
}
