/*
 * Receives selection, removal and failure events, each carried as a single string.
 */
package app.profile

interface ProfileCallback {
    fun onSelected(data: String)
    fun onRemoved(itemId: String)
    fun onFailed(reason: String)
}
