/*
 * Collects the state of one profile request: the chosen profile or requirement group, answers
 * keyed by requirement field name, their display translations and per-field flags. The constructor
 * seeds formValues with every expected requirement key set to null. Callers then either write
 * values directly, or stage several values for one field through setCurrentField, addFieldValue
 * and commitCurrentField, which merge them into formValues and translations. Queries split
 * requirements into document and non-document kinds and report which flagged documents are
 * missing.
 */
package app.profile

import co.evmetec.profilelibrary.network.ProfilesResponse
import co.evmetec.profilelibrary.network.ProfilesResponse.Requirement
import profile.AcademicInstitutesResponse
import profile.NextRequirementResponse
import profile.ProfileOptions
import profile.ProfileStatus
import profile.RefundResponse

class ProfileRequestData(
    val selectedProfile: ProfilesResponse.Profile? = null,
    val selectedGroup: ProfilesResponse.RequirementGroup? = null
) {
    var selectedOption: ProfileOptions.ProfileOption? = null
    var formState: AcademicInstitutesResponse.AcademicInstitutesData? = null
    var pendingStep: ProfileStatus? = null
    var sessionId: String? = null
    var uploadPart: FormPart? = null
    var pendingAction: RefundResponse.RefundData? = null
    var confirmed: Boolean? = null

    /**
     * Staging map for addFieldValue; it stays null until addFieldValue is called with the current
     * field, and until then values passed for other fields are not kept.
     */
    private var fieldValues: MutableMap<String, Any?>? = null // Map to hold values of fields
    /**
     * Field whose translation is being built; commitCurrentField stores translationText under this
     * key.
     */
    private var currentField: String? = null
    /**
     * Comma-separated translations gathered since setCurrentField, which resets this text to
     * empty.
     */
    private var translationText: String? = null
    val translations: MutableMap<String, String?> = mutableMapOf() // Map to hold translations for fields
    /**
     * Per-document flags: a false value makes getMissingFieldNames report that document, and any
     * entry at all makes hasPendingFlag true.
     */
    val flags: MutableMap<String, Boolean> = mutableMapOf()
    val formValues: MutableMap<String, Any?> = mutableMapOf()
    val fieldErrors: MutableMap<String, NextRequirementResponse.NextRequirementData?> = mutableMapOf()

    /**
     * The group id is stored as text, then every document and non-document requirement key is
     * added with a null value, so formValues lists all expected fields before any answer arrives;
     * document keys come from the group when one is given, non-document keys always from the
     * profile's basic requirements.
     */
    init {
        if (selectedGroup != null)
            formValues["group_id"] = selectedGroup?.groupId.toString()

        for (r in getDocumentRequirements() ?: listOf())
            r.fieldName?.let { formValues[it] = null }

        for (r in getNonDocumentRequirements() ?: listOf())
            r.fieldName?.let { formValues[it] = null }
    }

    /**
     * Repeating the current field restarts staging: the map is replaced and translationText
     * becomes just this translation, while any other field appends ", translation". Example after
     * setCurrentField("a"): addFieldValue("a","1","One") gives {a=1} and "One", then
     * addFieldValue("b","2","Two") gives {a=1, b=2} and "One, Two".
     */
    fun addFieldValue(fieldName: String, value: String, translation: String) {
        if (currentField == fieldName) {
            fieldValues = mutableMapOf() // Reset the field values map
            translationText = translation
        } else {
            translationText = (translationText ?: "") + ", $translation" // Append translation if it's a different field
        }

        fieldValues?.set(fieldName, value) // Set the field value in the map
    }

    /**
     * Clears the gathered translation text but leaves values already staged in fieldValues.
     */
    fun setCurrentField(fieldName: String) {
        currentField = fieldName
        translationText = ""
    }

    /**
     * Writes straight to formValues and translations, bypassing the staging used by addFieldValue.
     */
    fun putFieldWithTranslation(fieldName: String, value: String, translation: String) {
        formValues[fieldName] = value // Set the field value in the map
        translations[fieldName] = translation // Set the translation for the field
    }

    fun setPassengerInterestedToRefund(value: Boolean?) {
        formValues["passenger_interested_to_refund"] = value
    }

    /**
     * Basic requirements are searched first, so a name present in both lists resolves to the basic
     * entry; null when no profile is selected or nothing matches.
     */
    fun findRequirement(fieldName: String): Requirement? {
        return selectedProfile?.basicRequirements?.find { it.fieldName == fieldName} ?:
            selectedProfile?.extraRequirements?.find { it.fieldName == fieldName}
    }

    /**
     * Staged values overwrite same-named keys in formValues; the staging map and current field are
     * kept, so a second commit writes the same data again.
     */
    fun commitCurrentField() {
        fieldValues?.forEach { (fieldName, value) ->
            formValues[fieldName] = value // Set the field value in the map
        }

        currentField?.let { fieldName ->
            translations[fieldName] = translationText // Store the collected translation for the field
        }
    }

    /**
     * Returns a new map of formValues without document requirement keys, so group_id, non-document
     * fields and keys such as passenger_interested_to_refund remain.
     */
    fun getNonRequirementValues(): Map<String, Any?> {
        return formValues.filterNot { entry ->
            getDocumentRequirements()?.any { req -> entry.key == req.fieldName } == true
        }
    }

    fun hasPendingFlag(): Boolean {
        return flags.isNotEmpty()
    }

    /**
     * Requirements whose type description is "document", from the group when one is set, otherwise
     * from the profile's basic requirements; null when that source list is null.
     */
    fun getDocumentRequirements(): List<Requirement>? {
        return if (selectedGroup != null)
            selectedGroup.requirements?.filter { req -> req.type?.description == "document" }
        else
            selectedProfile?.basicRequirements?.filter { req -> req.type?.description == "document" }
    }

    /**
     * Unlike getDocumentRequirements, this never looks at the group.
     */
    fun getNonDocumentRequirements(): List<Requirement>? {
        return selectedProfile?.basicRequirements?.filter { req ->
            req.type?.description != "document" && req.fieldName != "mivara_number"
        }
    }

    fun hasDocumentRequirements(): Boolean {
        val list = getDocumentRequirements()
        return list != null && list.isNotEmpty()
    }

    /**
     * Null when no flags exist; otherwise the document field names whose flag is false, skipping
     * flag keys that match no document requirement, so the list can be empty. Example: flags
     * {passport=false, photo=true} give [passport] when passport is a document requirement.
     */
    fun getMissingFieldNames(): ArrayList<String>? {
        if (!hasPendingFlag()) return null

        val missingFields = arrayListOf<String>()
        val missingDocFlags = flags.filter { !it.value }

        missingDocFlags.forEach { (key, _) ->
            val missingRequirements = getDocumentRequirements()?.filter { it.fieldName == key } ?: emptyList()
            missingRequirements.forEach { req ->
                req.fieldName?.let {
                    missingFields.add(it)
                }
            }
        }

        return missingFields
    }

    /**
     * Cuts from the last comma to the end: "One, Two" becomes "One", while text with no comma,
     * such as a single translation, stays as it is.
     */
    fun removeLastTranslation() {
        val text = translationText
        if (text == null)
            return

        val lastCommaIndex = text.lastIndexOf(",")

        if (lastCommaIndex < 0)
            return

        val newTranslation = text.removeRange(lastCommaIndex, text.lastIndex + 1)
        this.translationText = newTranslation
    }

    /**
     * Only selectedProfile and selectedGroup are compared, so instances with different answers,
     * flags or translations are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProfileRequestData) return false

        if (selectedProfile != other.selectedProfile) return false
        if (selectedGroup != other.selectedGroup) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two properties that equals compares with the usual 31 multiplier,
        // counting null as 0.
        var result = selectedProfile?.hashCode() ?: 0
        result = 31 * result + (selectedGroup?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProfileRequestData(_selectedProfile=$selectedProfile, _selectedGroup=$selectedGroup)"
    }
}
