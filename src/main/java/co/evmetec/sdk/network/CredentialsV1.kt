/*
 * Holds a token and user secret, with optional user and customer identifiers.
 */
package co.evmetec.sdk.network

import androidx.annotation.Keep

@Keep
class CredentialsV1(
    @JvmField val token: String,
    @JvmField val userSecret: String,
    val userIdentifier: String? = null,
    val customerIdentifier: String? = null
)
