/*
 * Carries a profile's name, its approval status, a status text and an optional date string.
 */
package co.evmetec.profilelibrary

data class MyMivaraProfileD(
    val name: String,
    val status: Status,
    val statusDescription: String,
    val localFormattedDateOnly: String?
) {
    enum class Status {
        APPROVED, REJECTED, PENDING, Expired
    }
}
