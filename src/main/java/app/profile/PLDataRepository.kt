/*
 * Holds profile-selection state for one card and wraps each backend call on restClient as a
 * suspend function that moves to Dispatchers.IO, runs the call synchronously and turns the outcome
 * into a RepoResponse. Fetch results land either in fields such as profiles and storedValues or
 * inside profileData, which only selectProfile creates, so calls that read or write profileData
 * need a selection first. filteredProfiles combines profiles, storedValues and the card's own
 * profile codes to decide what to offer. Most calls post true to unauthorized on a 401, and other
 * error bodies are parsed into message and error text.
 */
package app.profile

import co.evmetec.profilelibrary.network.EvmeTecCardDesc
import co.evmetec.profilelibrary.network.PLMivaraStatus
import co.evmetec.profilelibrary.network.ProfilesResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import androidx.lifecycle.MutableLiveData
import profile.CardProfileRequest
import profile.CashDao
import profile.NextRequirementResponse
import profile.RequirementsResponse

/**
 * photoBucket is used only to build photoCache; mivaraStatus may be null and is copied as-is into
 * the form values on each selection.
 */
internal class PLDataRepository(
    private val restClient: CashDao,
    photoBucket: String,
    val cardDesc: EvmeTecCardDesc,
    private val mivaraStatus: PLMivaraStatus?,
) {
    private val logTag = "PLDataRepository"

    /**
     * Written with postValue because the callers run on IO threads, not the main thread.
     */
    val unauthorized = MutableLiveData<Boolean>()
    val photoCache = ProfilePhotoUrl(photoBucket)

    val isReady: Boolean = true
    /**
     * Null until fetchProfiles succeeds; a failed fetch keeps the previous list.
     */
    var profiles: List<ProfilesResponse.Profile>? = null
        private set
    /**
     * Cleared at the start of fetchProfilesForCardNumber, so a failed fetch leaves it null rather
     * than holding an older card's data.
     */
    var storedValues: RequirementsResponse.RequirementsData? = null
        private set
    /**
     * Replaced by every selectProfile call, so values collected for an earlier selection are
     * dropped.
     */
    var profileData: ProfileRequestData? = null
        private set

    /**
     * When false, excludedProfileCodes returns only "0" and "1".
     */
    var checkProfiles: Boolean = true
        set(value) { field = value }

    /**
     * When false, activeCodes returns null and no profile is hidden because of a requirement.
     */
    var useRequirements: Boolean = true
        set(value) { field = value }

    var isInitialized: Boolean = false
        private set
    var isRequestPending: Boolean = false
        private set
    var pendingCode: Int? = null
        private set

    private var email: String? = null

    private var phone: String? = null
    var isFlagged: Boolean = false

    fun setInitialized(value: Boolean) { isInitialized = value }

    fun setEmail(value: String?) { email = value }

    fun setPhone(value: String?) { phone = value }

    fun setPendingCode(value: Int?) { pendingCode = value }

    /** Returns the profile codes to leave out: "0", "1" and, when checking is on, the card's own profile codes whose dates are not older than 34. */
    private fun excludedProfileCodes(): List<String> {
        // "0" and "1" are excluded even when checkProfiles is off.
        val codes = mutableListOf("0", "1")
        if (!checkProfiles) return codes
        val env = cardDesc.environment
        // A code is added only when its date parses; an unparsable or missing date leaves that
        // profile offered. For example, profile1 with code 5 and a recent date gives ["0", "1",
        // "5"].
        env.profile1?.let { code ->
            DateUtils.parseDate(code.dateOnly)?.let { date ->
                if (!DateUtils.isDateOlderThan(date, 34)) codes.add(code.code.toString())
            }
        }
        env.profile2?.let { code ->
            DateUtils.parseDate(code.dateOnly)?.let { date ->
                if (!DateUtils.isDateOlderThan(date, 34)) codes.add(code.code.toString())
            }
        }
        return codes
    }

    /** Returns the names of requirements that are not rejected, not expired and not older than 34. */
    private fun activeCodes(): List<String>? {
        if (!useRequirements) return null
        // A missing storedValues also yields null, which filteredProfiles treats the same as the
        // feature being off.
        return storedValues?.requirements
            ?.filter { it.status?.code != "rejected" && it.status?.code != "expired" && !it.isDateOlderThan(34) }
            ?.mapNotNull { it.name }
    }

    val filteredProfiles: List<ProfilesResponse.Profile>?
        get() {
            // Recomputed on every read with no caching, so it reflects the latest profiles,
            // storedValues and flags.
            val activeNames = activeCodes()
            val allProfiles = profiles ?: return null
            return allProfiles.filter { profile ->
                !(activeNames?.contains(profile.id) == true || excludedProfileCodes().contains(profile.externalId))
            }
        }

    fun selectProfile(selectedProfile: ProfilesResponse.Profile, requirementGroup: ProfilesResponse.RequirementGroup? = null) {
        AppLog.info(logTag, "initProfileRequest")
        // The listener hears of the selection before the request data is built, and only when the
        // profile has an externalId.
        selectedProfile.externalId?.let { ProfileSdk.listener?.onSelected(it) }
        val mivaraNumber = cardDesc.cardSerial.toString()
        profileData = ProfileRequestData(selectedProfile, requirementGroup)
        // These keys travel with formValues to requestProfileUpdate in requestNewProfile.
        profileData?.formValues?.put("mivara_number", mivaraNumber)
        profileData?.formValues?.put("card_description", cardDesc)
        profileData?.formValues?.put("mivara_status", mivaraStatus)
        // Phone and email are added only when set earlier through setPhone and setEmail.
        phone?.let { profileData?.formValues?.put("phone", it) }
        email?.let { profileData?.formValues?.put("email", it) }

        // The birth date is stored only for these two categories and only when reformatDate
        // succeeds; both the raw and reformatted values are passed.
        if (selectedProfile.isCategory47 || selectedProfile.isCategory45) {
            cardDesc.environment.birthDate?.let { birthDate ->
                DateUtils.reformatDate(birthDate)?.let {
                    profileData?.putFieldWithTranslation("date_of_birth",birthDate, it)
                }

            }
        }

        // is_passport is only ever set to true here; other groups leave the key absent.
        if (requirementGroup?.isNonResident == true) profileData?.formValues?.put("is_passport", true)
    }

    private fun getMivaraInfo(errorBody: okhttp3.ResponseBody?) = restClient.parseErrorResponse(errorBody)

    /**
     * With errors ["a", "b"] the error text becomes "a b"; if parsing yields null, message and
     * error are both null.
     */
    private fun toResult(errorBody: okhttp3.ResponseBody?): RepoResponse {
        val info = getMivaraInfo(errorBody)
        return RepoResponse(success = false, message = info?.message, error = info?.errors?.joinToString(" "))
    }

    /**
     * Needs a prior selectProfile; without one it returns a plain failure and makes no request.
     */
    suspend fun requestNewProfile(): RepoResponse = withContext(Dispatchers.IO) { requestNewProfileSync() }

    private fun requestNewProfileSync(): RepoResponse {
        val allDataList = profileData?.formValues
        if (allDataList == null) {
            AppLog.warning(logTag, "requestNewProfile:allDataList == null")
            return RepoResponse(success = false)
        }

        val profileId = profileData?.selectedProfile?.id
        if (profileId == null) {
            AppLog.warning(logTag, "profileId == null")
            return RepoResponse(success = false)
        }

        // Network exceptions become a plain failure with no auth flag, so callers cannot tell them
        // from a rejected request.
        val response = try {
            restClient.requestProfileUpdate(allDataList, profileId).execute()
        } catch (e: Exception) {
            AppLog.error(logTag, "requestNewProfileSync", e)
            return RepoResponse(success = false)
        }

        if (response.isSuccessful) {
            // The body is stored as pendingStep even when it is null; success depends only on the
            // HTTP status.
            profileData?.pendingStep = response.body()
            // onRemoved receives the internal id, while onSelected in selectProfile received the
            // externalId.
            ProfileSdk.listener?.onRemoved(profileId)
            return RepoResponse(success = true)
        }

        return if (response.code() == 401) {
            unauthorized.postValue(true)
            RepoResponse(success = false, isAuthError = true)
        } else {
            toResult(response.errorBody())
        }
    }

    fun setRequestPending(value: Boolean) {
        isRequestPending = value
    }

    /**
     * Makes no network call: the answer comes from the ProfileSdk.onSessionExpired callback, whose
     * visible flag sets confirmed and whose enabled flag decides success. With no callback
     * registered the result is a failure.
     */
    suspend fun checkPaymentMethod(): RepoResponse = withContext(Dispatchers.IO) {
        val visibilityCheck = ProfileSdk.onSessionExpired?.invoke()
        if (visibilityCheck != null) {
            profileData?.confirmed = visibilityCheck.visible
            RepoResponse(success = visibilityCheck.enabled)
        } else {
            RepoResponse(success = false)
        }
    }

    suspend fun checkStudentPreApproved(): RepoResponse {
        AppLog.debug(logTag, "checkStudentPreApproved")
        return withContext(Dispatchers.IO) {
            return@withContext checkStudentPreApprovedCall()
        }
    }


    private fun checkStudentPreApprovedCall(): RepoResponse {
        // Sends only the non-requirement values rather than the full formValues that
        // requestNewProfile sends.
        val allDataList = profileData?.getNonRequirementValues()
        if (allDataList == null) {
            AppLog.warning(logTag, "checkStudentPreApprovedSync:allDataList == null")
            return RepoResponse(success = false)
        }

        val profileId = profileData?.selectedProfile?.id
        if (profileId == null) {
            AppLog.warning(logTag, "checkStudentPreApprovedSync profileId == null")
            return RepoResponse(success = false)
        }
        val motProfileId = profileData?.selectedProfile?.externalId
        // Only profiles whose externalId starts with "19" are checked; a null externalId is
        // rejected as well.
        if (motProfileId?.startsWith("19") != true) {
            AppLog.warning(logTag, "checkStudentPreApprovedSync motProfileId is not 19 student")
            return RepoResponse(success = false)
        }

        val response = try {
            restClient.requestProfileUpdate(allDataList, profileId).execute()
        } catch (e: Exception) {
            return RepoResponse(success = false)
        }

        // Unlike requestNewProfileSync, success here also needs a non-null body; a 2xx with an
        // empty body goes to toResult.
        val profileStatus = response.body()
        when {
            response.isSuccessful && profileStatus != null -> {
                ProfileSdk.listener?.onRemoved(profileId)
                return RepoResponse(success = true)
            }
            // Here a 401 is reported only through isAuthError; unauthorized is not posted.
            response.code() == 401 -> return RepoResponse(success = false, isAuthError = true)
            else -> return toResult(response.errorBody())
        }
    }

    suspend fun fetchAcademicInstitutes(): RepoResponse = withContext(Dispatchers.IO) { fetchAcademicInstitutesCall() }

    private fun fetchAcademicInstitutesCall(): RepoResponse {
        // formState doubles as a cache, so once set no request is made. Without profileData the
        // request still runs, but the data is discarded by the safe call and success is still
        // returned.
        if (profileData?.formState != null) return RepoResponse(success = true)
        val response = try {
            restClient.fetchAcademicInstitutes().execute()
        } catch (e: Exception) {
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                // A successful status with no data counts as a failure.
                val data = response.body()?.data ?: return RepoResponse(success = false)
                profileData?.formState = data
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }
    }

    suspend fun fetchInaccessibleStoredValueRefund(): RepoResponse {
        AppLog.debug(logTag, "fetchInaccessibleStoredValueRefund")
        return withContext(Dispatchers.IO) {
            return@withContext fetchStoredRefundCall()
        }
    }

    private fun fetchStoredRefundCall(): RepoResponse {
        val response = try {
            // The request is built from the whole card description; the result is kept as
            // pendingAction on the current selection.
            restClient.requestStoredValueRefundCheck(CardProfileRequest(cardDesc)).execute()
        } catch (e: Exception) {
            AppLog.error(logTag, "fetchInaccessibleStoredValueRefundSync", e)
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                val data = response.body()?.data ?: return RepoResponse(success = false)
                profileData?.pendingAction = data
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }
    }

    suspend fun fetchNextRequirement(fieldName: String, field: NextRequirementResponse.NextRequirementField? = null): RepoResponse {
        AppLog.debug(logTag, "fetchNextRequirement $fieldName")
        return withContext(Dispatchers.IO) {
            return@withContext fetchNextRequirementCall(fieldName, field)
        }
    }


    private fun fetchNextRequirementCall(fieldName: String, field: NextRequirementResponse.NextRequirementField?): RepoResponse {
        val response = try {
            restClient.requestNextRequirement(fieldName, field).execute()
        } catch (e: Exception) {
            AppLog.error(logTag, "fetchNextRequirementSync", e)
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                val data = response.body()?.data ?: return RepoResponse(success = false)
                // Results are keyed by field name, so asking again for the same field overwrites
                // the earlier entry.
                profileData?.fieldErrors?.put(fieldName, data)
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }

    }

    suspend fun fetchProfiles(): RepoResponse = withContext(Dispatchers.IO) { fetchProfilesCall() }

    suspend fun fetchProfilesForCardNumber(): RepoResponse = withContext(Dispatchers.IO) { fetchProfilesForCardCall() }

    private fun fetchProfilesForCardCall(): RepoResponse {
        storedValues = null
        val cardSerial = cardDesc.cardSerial
        val response = try {
            // The lookup uses only the card serial, not the selected profile.
            restClient.fetchMivaraEntityProfile(cardSerial).execute()
        }catch (e: Exception){
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                val data = response.body()?.data ?: return RepoResponse(success = false)
                storedValues = data
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }
    }

    private fun fetchProfilesCall(): RepoResponse {
        val response = try {
            // Asks for the grouped profile list; the result replaces profiles as a whole.
            restClient.fetchGroupedProfiles("mivara").execute()
        } catch (e: Exception) {
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                val data = response.body()?.profiles ?: return RepoResponse(success = false)
                profiles = data
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }
    }

    suspend fun fetchResidentialSettlements(): RepoResponse = withContext(Dispatchers.IO) { fetchSettlementsCall() }

    private fun fetchSettlementsCall(): RepoResponse {
        // Cached like formState: once an option is stored, no further request is made while this
        // selection lasts.
        if (profileData?.selectedOption != null) return RepoResponse(success = true)
        val response = try {
            restClient.fetchSuburbanResidentCities().execute()
        } catch (e: Exception) {
            return RepoResponse(success = false)
        }
        when {
            response.isSuccessful -> {
                val data = response.body()?.option ?: return RepoResponse(success = false)
                profileData?.selectedOption = data
                return RepoResponse(success = true)
            }
            response.code() == 401 -> {
                unauthorized.postValue(true)
                return RepoResponse(success = false, isAuthError = true)
            }
            else -> return toResult(response.errorBody())
        }
    }

    companion object
}
