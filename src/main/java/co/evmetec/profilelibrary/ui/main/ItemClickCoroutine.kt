package co.evmetec.profilelibrary.ui.main

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope
import model.RequirementFields

internal class ItemClickCoroutine(
    private val parent: ProfileSubmitRequestTextListFragment,
    private val status: String,
    private val field: RequirementFields.NextRequirementField
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val repo = parent.repository ?: return
        val response = repo.fetchNextRequirement(status, field) ?: return
        if (!response.isSuccess) return
        val data = parent.profileData ?: return
        val errors = data.getFieldErrors() ?: return
        val error = errors[status] ?: return
        val fieldName = error.fieldName ?: return
        val action = ProfileSubmitRequestFieldDirections.actionToField(fieldName)
        parent.findNavController().navigate(action)
    }
}
