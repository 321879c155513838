package app.profile

data class RepoResponse(
    val isSuccess: Boolean,
    val title: String? = null,
    val message: String? = null,
    val isAuthError: Boolean = false
) {
    override fun toString(): String {
        return "PLRepoResponse(isSuccess=$isSuccess, title=$title, message=$message, isAuthError=$isAuthError)"
    }
}
