/*
 * Outcome with a success flag, an optional title and message, and an auth-error flag.
 */
package co.evmetec.sdk.repo

data class RKRepoResponse(
    val isSuccess: Boolean,
    val title: String?,
    val message: String?,
    val isAuthError: Boolean
)
