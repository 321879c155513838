/*
 * Shows the document requirements for the profile selected in the shared `ProfileSdk.repo` session
 * and lets the user attach one document per requirement field. A tap on a field goes one of two
 * ways. If the session is initialized, the app navigates to a capture screen. Otherwise an
 * `ImagePicker` opens the camera or gallery, after runtime permission checks, and the chosen file
 * goes through `UploadRepository`. A successful upload writes a URL into the session's
 * `formValues`, sets the field's flag to true and marks the field in the adapter. The continue
 * button either announces the missing documents or submits the request, optionally after an
 * agreement dialog. `onCreate` must create `uploadRepository` and `onViewCreated` must set
 * `binding` and `adapter` before any upload result can update the UI.
 */
package co.evmetec.profilelibrary.ui.main

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import co.evmetec.profilelibrary.ImagePicker
import co.evmetec.profilelibrary.network.ProfilesResponse
import app.profile.AppLog
import app.profile.LayoutIds
import app.profile.PLDataRepository
import app.profile.ProfileSdk
import app.profile.RepoResponse
import app.profile.StringIds
import app.profile.UploadFile
import app.profile.UploadRepository
import app.profile.ui.AccessibilityHelper
import app.profile.ui.RequirementAdapter
import app.profile.ui.ScreenTracker
import app.ui.binding.DocTypeBinding
import kotlinx.coroutines.launch
import java.io.File
import java.io.IOException

internal class ProfileSubmitRequestAttachmentsFragment : Fragment(LayoutIds.profile_lib_fragment_submit_request_attachments) {

    private val TAG = "ProReqAttachments"

    /**
     * Created in `setupRecycler`; it stays null until the view exists, so every adapter call goes
     * through `?.`.
     */
    private var adapter: RequirementAdapter? = null
    /**
     * Bound to the inflated view in `onViewCreated`; all UI access is null-safe, so calls made
     * before then change nothing on screen.
     */
    internal var binding: DocTypeBinding? = null

    /**
     * Kept in saved instance state so that a picker result arriving after the fragment is
     * recreated still has the picker that knows its field name.
     */
    private var imagePicker: ImagePicker? = null
    private var currentFieldName: String? = null
    /**
     * Created in `onCreate` and nulled in `onDestroy`; while it is null, `uploadDoc` returns
     * before starting an upload.
     */
    private var uploadRepository: UploadRepository? = null

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts. The
     * callback re-enables `onAddDocument` first, then hands the result to the picker.
     */
    private val pickerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        resultEnabled = true
        handlePickerResult(result.resultCode, result.data)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the picker under the same key that `onCreate` reads back.
        outState.putParcelable("certificateImagePicker", imagePicker)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null on first creation, because there is no saved state.
        imagePicker = savedInstanceState?.getParcelable("certificateImagePicker")
        uploadRepository = UploadRepository(context)
    }

    override fun onDestroy() {
        super.onDestroy()
        uploadRepository = null
    }

    /**
     * Chooses the capture route from the current permissions. With camera permission it launches
     * the camera intent. On API 23 exactly, it first asks for storage when that state is neither
     * granted nor denied, returning without launching. With only storage permission it opens the
     * gallery. Otherwise it requests the missing permissions under code 101, which
     * `onRequestPermissionsResult` checks.
     */
    private fun startPicker(currentField: String) {
        currentFieldName = currentField

        try {
            val picker = ImagePicker(requireContext(),
                getString(StringIds.action_select_or_take_picture),
                currentField,
                currentField)

            // Stored before the permission checks, so a later result, or a retry after permissions
            // are granted, uses this picker and its field name.
            imagePicker = picker

            if (hasCameraPermission()) {
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M && isStorageRequestPending()) {
                    requestPermissions(arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 101)
                    return
                }
                // Blocks further `onAddDocument` calls until the launcher callback sets the flag
                // back to true.
                resultEnabled = false
                val intent = picker.cameraIntent(context, false)
                pickerLauncher.launch(intent)

            } else if (hasStoragePermission()) {
                resultEnabled = false
                val intent = picker.galleryIntent(context, false, true, false)
                pickerLauncher.launch(intent)

            } else {
                val permissions = mutableListOf<String>()
                if (!hasCameraPermission()) {
                    permissions.add(Manifest.permission.CAMERA)
                }
                // Storage is only requested at runtime on API 23 here; on other levels only
                // `CAMERA` can be added.
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }
                if (permissions.isNotEmpty()) {
                    requestPermissions(permissions.toTypedArray(), 101)
                }
            }
        } catch (e: IOException) {
            // Re-enables taps, because no picker was launched when creating the picker or its
            // intent failed.
            resultEnabled = true
            AppLog.exception(TAG, e)
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun hasStoragePermission(): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Fills the header from the selected group when one exists, otherwise from the profile's name.
     * For example, group title "Student" with `discountPercent` 15 formats `percent_discount` with
     * "Student" and 15. A missing discount formats as 0.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ScreenTracker.trackScreen(this, "mivara_discount_profile_request_documents")
        binding = DocTypeBinding.bind(view)

        if(getProfileInfo() != null) binding?.typeName?.text = getProfileInfo()?.title else binding?.typeName?.text = getProfileDetails()?.name
        val percentDiscount = getProfileDetails()?.discountPercent ?: 0
        if(getProfileInfo() != null) binding?.typeDetails?.text = getString(StringIds.percent_discount, getProfileInfo()?.title, percentDiscount)
        else binding?.typeDetails?.text = getString(StringIds.percent_discount, getProfileDetails()?.name, percentDiscount)


        val requirementList = getRequirements()
        // Only ever switches these views to visible; with no requirements, their layout defaults
        // stay in place.
        if (!requirementList.isNullOrEmpty()) {
            binding?.docTitle?.visibility = View.VISIBLE
            binding?.docsRecycler?.visibility = View.VISIBLE
            binding?.typeCard?.visibility = View.VISIBLE
        }
        binding?.docTitle?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        binding?.docTitle?.let { AccessibilityHelper.setFocusOnce(it) }

        // Must run before `bindRequirements` and `processPendingUpload`, which both talk to the
        // adapter it creates.
        setupRecycler()

        if(getProfileDetails()?.basicRequirements != null) {
            bindRequirements()
        }

        binding?.continueButton?.let {
            AccessibilityHelper.setButtonRole(it)
            it.setOnClickListener {
                updateSubmitState()
            }
        }
        // Runs last, so an upload prepared elsewhere in the session can mark its field in the
        // adapter that now exists.
        processPendingUpload()
    }

    /**
     * Reacts only to the code-101 request whose first permission is `CAMERA`, when it was denied
     * and no rationale should be shown. In that case asking again would not prompt, so the user is
     * sent to settings. The API-23 storage-only request starts with `READ_EXTERNAL_STORAGE` and
     * never opens the dialog.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 101 && permissions.isNotEmpty() && permissions[0] == Manifest.permission.CAMERA &&
            grantResults[0] == PackageManager.PERMISSION_DENIED && !shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
            showPermissionDialog()
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Returns true only for a check result that is neither granted nor denied.
     */
    private fun isStorageRequestPending(): Boolean {
        val permission = ContextCompat.checkSelfPermission(requireContext(),
            Manifest.permission.READ_EXTERNAL_STORAGE)
        return (permission != PackageManager.PERMISSION_GRANTED) &&
                (permission != PackageManager.PERMISSION_DENIED)
    }

    private fun setupRecycler() {
        binding?.docsRecycler?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        adapter = RequirementAdapter().also {
            // Both listeners receive this fragment; its internal members, such as `onAddDocument`
            // and `clearField`, are reachable from them.
            it.fieldRemovedListener = DocRemovedAdapter(this)
            it.uploadListener = ClickToAddAdapter(this)
        }
        binding?.docsRecycler?.adapter = adapter
    }

    private fun navigateToDocuments() {
        findNavController().navigate(ProfileSubmitRequestFragment2Directions.actionToCapture())
    }

    internal fun navigateToConfirmed() {
        AppLog.debug(TAG, "navigateToProfileRequestConfirmed")
        findNavController().navigate(ProfileSubmitRequestFragment2Directions.actionToProfileRequestConfirmed())
    }

    /**
     * False from launching a picker until its result arrives, so a second tap cannot start another
     * picker while one is open.
     */
    private var resultEnabled = true

    /**
     * Ignored for non-editable fields or while a picker is pending. When the session is
     * initialized, the field name is stored as `sessionId` before navigating, so the capture
     * screen knows which field it serves.
     */
    internal fun onAddDocument(editable: Boolean, fieldName: String, label: String?) {
        if (editable && resultEnabled) {
            if (isProfileLoaded()) {
                getProfileSession()?.profileData?.sessionId = fieldName
                navigateToDocuments()
            } else {
                startPicker(fieldName)
            }
        }
    }

    /**
     * Does nothing beyond a warning when no picker exists. The callback forces `file`, `md5sum`
     * and `contentType` to non-null, so a null argument throws. The field name comes from the
     * picker, not from `currentFieldName`, so it survives recreation.
     */
    private fun handlePickerResult(resultCode: Int, data: Intent?) {
        AppLog.debug(TAG, "handleAddDocRequest")

        if (imagePicker == null) {
            AppLog.warning(TAG, "certificateImagePicker is null")
        }

        imagePicker?.processActivityResult(requireContext(), resultCode, data) { file, md5sum, contentType ->
            uploadDoc(imagePicker?.getFieldName(), file!!, md5sum!!, contentType!!)
        }
    }

    private fun bindRequirements() {
        val requirements = getRequirements()
        // Passes the live `formValues` map, so the adapter sees values already uploaded.
        adapter?.updateRequirements(requirements, getAllDataMap())
    }

    /**
     * Clears `uploadPart` before uploading, so recreating the view does not upload the same file
     * twice.
     */
    private fun processPendingUpload() {
        getProfileSession()?.profileData?.uploadPart?.let { po ->
            getProfileSession()?.profileData?.uploadPart = null
            uploadDoc(po.fieldName, po.fileName, po.md5Sum, po.contentType)
        }
    }

    /**
     * Submits the profile request only when `formValues` and a profile id exist. It runs in the
     * view's lifecycle scope, so the coroutine is cancelled if the view is destroyed. On success,
     * a complete `pendingStep` ends the activity as approved; otherwise the confirmation screen
     * follows. A failure shows an alert only when `isAuthError` is exactly false; true or null
     * shows nothing here.
     */
    private fun requestNewProfile() {
        AppLog.debug(TAG, "requestNewProfile")
        if (getAllDataMap() == null) {
            AppLog.warning(TAG, "requestNewProfile:allDataList == null")
            return
        }

        val profileId = getProfileDetails()?.id?.toString()
        if (profileId == null) {
            AppLog.warning(TAG, "profileId == null")
            return
        }

        viewLifecycleOwner.lifecycleScope.launch {
            binding?.progress?.visibility = View.VISIBLE
            val repsonse = ProfileSdk.repo?.requestNewProfile()
            if (repsonse != null) {
                binding?.progress?.visibility = View.GONE
                if (repsonse.isSuccess) {
                    val pendingStep = getProfileSession()?.profileData?.pendingStep
                    if( pendingStep?.isComplete() == true) {
                        finishWithApproval()
                    } else {
                        navigateToConfirmed()
                    }
                } else if(repsonse.isAuthError == false) {
                    showResultError(repsonse)
                }
            }
        }
    }

    internal fun finishWithApproval() {
        AppLog.debug(TAG, "finishWithResultApproved")
        // Result code 2 is what the host activity receives as the approved outcome.
        activity?.setResult(2)
        activity?.finish()
    }

    internal fun showResultError(response: RepoResponse) {
        // Re-enables the continue button that `updateSubmitState` disabled, so the user can retry.
        binding?.continueButton?.isClickable = true
        activity?.let {
            // Without a server message, generic title and subtitle strings are used; otherwise the
            // response's own title and message are shown.
            if(response.message == null) {
                Alerts.showMessageAlert(
                    it,
                    getString(StringIds.generic_error_alert_title),
                    getString(StringIds.generic_error_alert_subtitle)
                )
            } else {
                Alerts.showMessageAlert(
                    it,
                    response.title,
                    response.message
                )
            }
        }
    }

    private fun showPermissionDialog() {
        activity?.let {
            // Not cancelable, so the user must choose. The positive button opens this app's
            // details page in system settings; the negative one only closes the dialog.
            AlertDialog.Builder(it)
                .setMessage(StringIds.need_camera_permission)
                .setCancelable(false)
                .setPositiveButton(StringIds.open_permission_settings) { _, _ ->
                    val settingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        data = Uri.fromParts("package", activity?.packageName, null)
                    }
                    startActivity(settingsIntent)
                }
                .setNegativeButton(StringIds.permission_consent_later) { _, _ ->
                }
                .create()
                .show()
        }
    }

    private fun showAgreementDialog() {
        // Only the positive button submits; closing the dialog any other way leaves the request
        // unsent, with the continue button already re-enabled.
        AlertDialog.Builder(requireActivity())
            .setTitle(StringIds.rk_discount_profile_agreement_title)
            .setMessage(StringIds.rk_student_renewal_agreement)
            .setPositiveButton(StringIds.rk_student_renewal_agreement_button) { _, _ ->
                requestNewProfile()
            }
            .create()
            .show()
    }
    /**
     * Shows progress and locks the adapter while uploading. A file whose type `UploadFile` cannot
     * determine is rejected at once, undoing both UI changes. A missing storage path, photo URL or
     * upload repository ends the call before any upload starts.
     */
    private fun uploadDoc(fieldName: String?, file: File, md5Sum: String, contentType: String) {
        AppLog.debug(TAG, "uploadDoc file:$file md5sum $md5Sum contentType $contentType")

        binding?.progress?.visibility = View.VISIBLE
        adapter?.setEditable(false)

        val uploadFile = UploadFile(file, md5Sum, contentType)

        if (uploadFile.getFileType() == null) {
            binding?.progress?.visibility = View.GONE
            adapter?.setEditable(true)
            showUnsupportedFileDialog()
            return
        }

        val storagePath = ProfileSdk.repo?.photoCache?.getStoragePath() ?: return
        // Captured now and used later to build the stored value: for a base of "base" and an
        // uploaded name of "doc.jpg", the field gets "base/doc.jpg".
        val photoUrl = ProfileSdk.repo?.photoCache?.getPhotoUrl() ?: return

        val uploader = uploadRepository?.upload(storagePath, uploadFile) ?: return

        // On success, deletes the local copy, stores the URL, sets the field's flag to true and
        // marks the field uploaded. On failure, the generic alert's positive choice retries with
        // the same file and arguments. Any other choice only schedules the file for deletion at
        // JVM exit.
        val onResult: (Any?) -> Unit = { any -> val result = any as UploadRepository.UploadResult
            binding?.progress?.visibility = View.GONE
            adapter?.setEditable(true)

            val uploadResult = result.uploadFile

            if (result.success && uploadResult != null) {
                if (!uploadResult.file.delete()) {
                    AppLog.debug(TAG, "uploadDoc fail to delete uploaded file ")
                }

                if (fieldName != null) {
                    getAllDataMap()?.put(fieldName, photoUrl + "/" + uploadResult.getName())
                    getApprovedMap()?.put(fieldName, true)
                    adapter?.markFieldUploaded(fieldName)
                } else {
                    AppLog.error(TAG, "uploadDoc:currentFieldName missing")
                }
            } else {
                Alerts.showGenericErrorAlert(requireActivity()) { alertResult ->
                    when (alertResult) {
                        Alerts.HOAlertResultType.Positive -> uploadDoc(fieldName, file, md5Sum, contentType)
                        else -> result.uploadFile?.file?.deleteOnExit()
                    }
                }
            }
        }

        // Observes with the view's lifecycle, so the result callback is not delivered once the
        // view is destroyed.
        uploader.observe(viewLifecycleOwner, ObserverWrapper(onResult))
    }

    private fun showUnsupportedFileDialog() {
        // The single button only dismisses the dialog; the adapter was already unlocked before it
        // was shown.
        AlertDialog.Builder(requireActivity())
            .setTitle(StringIds.generic_error_alert_title)
            .setMessage(StringIds.ravpass_file_not_supported)
            .setPositiveButton(StringIds.error_no_permission_button) { _, _ -> }
            .create()
            .show()
    }

    /**
     * A true `hasPendingFlag` locks editing and disables the button. A ready session then
     * re-enables the button and asks for agreement first; otherwise the request is sent at once. A
     * false or null flag takes the error branch.
     */
    private fun updateSubmitState() {
        if(getApprovedFlag()==true) {
            adapter?.setEditable(false)
            binding?.continueButton?.isClickable = false
            val profileSession = getProfileSession()
            if(profileSession?.isReady == true) {
                binding?.continueButton?.isClickable = true
                showAgreementDialog()
            } else {
                requestNewProfile()
            }
        } else { // documents are still missing: announce each of them and show the errors
            getMissingDocuments()?.forEach { missingDoc ->
                binding?.continueButton?.announceForAccessibility(
                    getString(StringIds.ravpass_missing_document_android_format, missingDoc))

                // Moves focus back to the button after each announcement, so screen-reader users
                // stay on the control they pressed.
                binding?.continueButton?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                binding?.continueButton?.let { button -> AccessibilityHelper.setButtonFocus(button) }
            }
            if (getMissingDocuments()?.isNotEmpty()==true) {
                binding?.docTitle?.setText(StringIds.ravpass_need_all_documents)
            }
            // Left to the adapter to decide which rows show errors.
            adapter?.showErrors()
        }

    }

    /**
     * Every accessor below reads through `ProfileSdk.repo` on each call, so it reflects the
     * current shared session and yields null when the repository or its `profileData` is absent.
     */
    private fun getAllDataMap(): MutableMap<String,Any?>? {
        return getProfileSession()?.profileData?.formValues
    }

    private fun getApprovedMap(): MutableMap<String,Boolean>? {
        return getProfileSession()?.profileData?.flags
    }

    private fun getApprovedFlag(): Boolean? {
        return getProfileSession()?.profileData?.hasPendingFlag()
    }

    private fun isProfileLoaded(): Boolean {
        return getProfileSession()?.isInitialized == true
    }

    private fun getRequirements(): List<ProfilesResponse.Requirement>? {
        return getProfileSession()?.profileData?.getDocumentRequirements()
    }

    private fun getMissingDocuments(): ArrayList<String>? {
        return getProfileSession()?.profileData?.getMissingFieldNames()
    }

    internal fun getProfileSession(): PLDataRepository? {
        return ProfileSdk.repo
    }

    private fun getProfileInfo(): ProfilesResponse.RequirementGroup? {
        return getProfileSession()?.profileData?.selectedGroup
    }

    private fun getProfileDetails(): ProfilesResponse.Profile? {
        return getProfileSession()?.profileData?.selectedProfile
    }

    /**
     * Removes the stored value but keeps the key in `flags`, set to false. For example, clearing
     * "idCard" leaves `flags["idCard"] = false` and no "idCard" entry in `formValues`.
     */
    internal fun clearField(fieldName: String) {
        getAllDataMap()?.remove(fieldName)
        getApprovedMap()?.put(fieldName, false)
    }
}
