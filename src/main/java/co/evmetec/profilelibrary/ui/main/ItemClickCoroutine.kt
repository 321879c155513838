/*
 * Runs as a suspending block in a coroutine scope. It asks the parent's repo for the next
 * requirement for a status and field, and on success it navigates to the field named in the
 * parent's profile data error for that status. A missing repo, response, data, error or field
 * name, or an unsuccessful response, ends the block without navigating.
 */
package co.evmetec.profilelibrary.ui.main

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import profile.NextRequirementResponse

internal class ItemClickCoroutine(
    private val parent: ProfileSubmitRequestTextListFragment,
    private val status: String,
    private val field: NextRequirementResponse.NextRequirementField
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = parent.repo ?: return
        val response = repo.fetchNextRequirement(status, field) ?: return
        if (!response.isSuccess) return
        val data = parent.profileData ?: return
        val errors = data.fieldErrors
        // The errors map is looked up by the same status string that was sent to
        // fetchNextRequirement.
        val error = errors[status] ?: return
        val fieldName = error.fieldName ?: return
        val action = ProfileSubmitRequestFieldDirections.actionToNext(fieldName)
        parent.findNavController().navigate(action)
    }
}
