package co.evmetec.profilelibrary.ui.main

import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.CoroutineScope

// Runs after the user approves the capture: stores the processed image part and navigates back.
internal class ApproveClickedCoroutine(
    private val runnable: CaptureFragment.ResizeAndSaveImageRunnable,
    private val fragment: CaptureFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val part = runnable.runInBackground()
        // If the camera config or its profileData is null, the part is dropped but navigation
        // still happens.
        fragment.getCameraConfig()?.profileData?.uploadPart = part
        // Pops only after the part is stored.
        fragment.findNavController().popBackStack()
    }
}
