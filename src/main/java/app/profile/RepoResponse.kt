/*
 * Holds the outcome of a repository call: whether it succeeded, an optional title and message, and
 * whether a failure was an authentication error; both constructors fill the same four properties.
 */
package app.profile

data class RepoResponse(
    val isSuccess: Boolean,
    val title: String? = null,
    val message: String? = null,
    val isAuthError: Boolean = false
) {
    /** The repository's form: an error answer's errors become the title */
    constructor(success: Boolean, isAuthError: Boolean = false, message: String? = null, error: String? = null) :
        this(isSuccess = success, title = error, message = message, isAuthError = isAuthError)

    override fun toString(): String {
        return "PLRepoResponse(isSuccess=$isSuccess, title=$title, message=$message, isAuthError=$isAuthError)"
    }
}
