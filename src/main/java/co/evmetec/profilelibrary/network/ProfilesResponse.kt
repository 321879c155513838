/*
 * Describes a profiles response whose JSON fields are bound by Gson through the @SerializedName
 * keys, and validates user input against the rules it carries. Each Profile holds requirement
 * lists directly and inside RequirementGroup. Each Requirement may carry a Type with a data type,
 * a regex and TypeSettings such as date bounds and option lists. Requirement.validateValue is the
 * entry point: it accepts special inputs outright, sends ID numbers to ResponseParser and checks
 * every other field against its Type regex. Every field is nullable with a null default, so each
 * check treats a missing value as a non-match.
 */
package co.evmetec.profilelibrary.network

import com.google.gson.annotations.SerializedName
import android.util.Patterns
import androidx.annotation.Keep
import profile.ResponseParser
import java.util.regex.Pattern

class ProfilesResponse(@SerializedName("data") val profiles: List<Profile>? = null) {
    class Profile {
        @SerializedName("id")
        val id: String? = null

        @SerializedName("name")
        val name: String? = null

        @SerializedName("discount_percent")
        val discountPercent: Int? = null

        @SerializedName("display_order")
        private val displayOrder: Int? = null

        @SerializedName("basic_requirements")
        val basicRequirements: List<Requirement>? = null

        @SerializedName("groups_requirements")
        val groupsRequirements: List<RequirementGroup>? = null

        @SerializedName("external_id")
        val externalId: String? = null

        @SerializedName("extra_requirements")
        val extraRequirements: List<Requirement>? = null
        /**
         * True for an externalId of "0", "1" or "19"; a null externalId makes this and the other
         * category checks false.
         */
        fun isSpecialGroup(): Boolean {
            return isCategory0Or1() || isCategory19
        }

        fun isCategory6(): Boolean {
            return "6" == externalId
        }

        fun isCategory0Or1(): Boolean {
            return "0" == externalId || "1" == externalId
        }

        val isCategory19: Boolean
            get() = "19" == externalId
        val isCategory47: Boolean
            get() = "47" == externalId
        val isCategory45: Boolean
            get() = "45" == externalId

        companion object
    }

    class RequirementGroup(
        @SerializedName("id")
        val groupId: Int? = null,

        @SerializedName("title")
        val title: String? = null,

        @SerializedName("requirements")
        val requirements: ArrayList<Requirement>? = null,
        @SerializedName("key")
        private val key: String? = null
    ) {
        /**
         * Only the exact key "non-resident" counts; a null key gives false.
         */
        val isNonResident: Boolean
            get() = "non-resident" == key

        companion object
    }

    class Requirement(
        @SerializedName("description")
        val description: String? = null,

        @SerializedName("field_name")
        val fieldName: String? = null,

        @SerializedName("id")
        private val id: Int? = null,

        @SerializedName("is_mandatory")
        val isMandatory: Boolean? = null,

        @SerializedName("type")
        val type: Type? = null,

        @SerializedName("url_provider")
        private val urlProvider: String? = null
    ) {

        @Keep
        class Type(
            @SerializedName("description")
            val description: String?,

            @SerializedName("data_type")
            val dataType: String?,

            @SerializedName("validation_regex")
            val validationRegex: String?,

            @SerializedName("settings")
            val settings: TypeSettings? = null
        ) {
            /**
             * Every flag here is an exact, case-sensitive comparison against a companion constant,
             * so a null field makes it false.
             */
            val isOptions: Boolean
                get() = DATA_TYPE_OPTIONS == dataType
            val isGender: Boolean
                get() = DATA_TYPE_GENDER == dataType
            val isCustomDate: Boolean
                get() = DATA_TYPE_CUSTOM_DATE == dataType
            val isDate: Boolean
                get() = DATA_TYPE_DATE == dataType
            /**
             * Unlike the other flags, this one reads description rather than dataType.
             */
            val isEmail: Boolean
                get() = DESCRIPTION_EMAIL == description
            private val regexJavaDate: String
                get() = DATE_REGEX
            private val regexJavaEmail: Pattern
                get() = Patterns.EMAIL_ADDRESS

            // Strips the surrounding "/" delimiters and unescapes doubled backslashes.
            private val regexJava: String
                get() {
                    var regex = validationRegex
                    // With fewer than two characters there cannot be a pair of delimiters.
                    if (regex == null || regex.length < 2) {
                        return ""
                    }

                    val first = regex.indexOf("/")
                    val last = regex.lastIndexOf("/")
                    // This rejects input with no slash, as well as input whose last slash is at
                    // index 0 or 1, such as "/x" or "//".
                    if (first < 0 || last < 2) {
                        return ""
                    }
                    // For example, "/^[0-9]{9}$/" has first = 0 and last = 11, which leaves
                    // "^[0-9]{9}$".
                    regex = regex.substring(first + 1, last)
                    // Each pair of backslash characters becomes one, so text holding two
                    // backslashes before d becomes the regex token \d.
                    regex = regex.replace("\\\\", "\\")
                    return regex
                }

            /**
             * matches() requires the whole string to match. When regexJava is "", only empty input
             * could match, and empty input is already rejected, so a missing or malformed regex
             * makes every value invalid.
             */
            fun isValid(s: String): Boolean {
                if (s.isEmpty()) return false

                val regex = regexJava
                val pattern = Pattern.compile(regex)
                val matcher = pattern.matcher(s)
                return matcher.matches()
            }

            /**
             * DATE_REGEX checks shape only: a four-digit year, a month from 1 to 12 and a day from
             * 1 to 31, each with an optional leading zero and separated by hyphens. Day 31
             * therefore passes for any month.
             */
            fun isValidDate(s: String): Boolean {
                if (s.isEmpty()) return false

                val regex = regexJavaDate
                val pattern = Pattern.compile(regex)
                val matcher = pattern.matcher(s)
                return matcher.matches()
            }

            /**
             * Uses Android's built-in Patterns.EMAIL_ADDRESS rather than the server-supplied
             * regex.
             */
            fun isValidEmail(s: String): Boolean {
                if (s.isEmpty()) return false

                val pattern = regexJavaEmail
                val matcher = pattern?.matcher(s)
                return matcher?.matches() ?: false
            }

            companion object {
                private const val DESCRIPTION_EMAIL = "mail"
                const val DATE_TYPE_GENDER_MALE = "MALE"
                const val DATE_TYPE_GENDER_FEMALE = "FEMALE"
                const val DATE_REGEX = "^\\d{4}\\-(0?[1-9]|1[012])\\-(0?[1-9]|[12][0-9]|3[01])$"
                private const val DATA_TYPE_OPTIONS = "options"
                private const val DATA_TYPE_CUSTOM_DATE = "custom_date"
                private const val DATA_TYPE_DATE = "date"
                private const val DATA_TYPE_GENDER = "gender"
            }

            /**
             * The date bounds stay raw strings. The option limits describe how many SettingsOption
             * entries may be chosen.
             */
            class TypeSettings(
                @SerializedName("min_allowed_date")
                val minAllowedDate: String? = null,

                @SerializedName("max_allowed_date")
                val maxAllowedDate: String? = null,

                @SerializedName("options")
                val options: List<SettingsOption>? = null,

                @SerializedName("min_num_options_allowed")
                private val minNumOptionsAllowed: Int? = null,

                @SerializedName("max_num_options_allowed")
                val maxNumOptionsAllowed: Int? = null
            ) {
                class SettingsOption(
                    @SerializedName("title")
                    val title: String? = null,

                    @SerializedName("code")
                    val code: String? = null
                )
            }
        }

        fun hasUrlProvider(): Boolean {
            return urlProvider != null
        }

        /**
         * substringAfter returns the whole string when the marker is absent. So
         * "x/next_requirement/city" gives "city", and a URL without the marker is returned
         * unchanged.
         */
        val urlProviderKey: String?
            get() = urlProvider?.substringAfter("next_requirement/")
        val isAcademicInstitute: Boolean
            get() = "academic_institute" == fieldName
        val isResidentialSettlement: Boolean
            get() = "residential_settlement" == fieldName
        val isDateOfBirth: Boolean
            get() = "date_of_birth" == fieldName
        val isIdNumber: Boolean
            get() = "id_number" == fieldName
        val isFirstName: Boolean
            get() = "first_name" == fieldName
        val isLastName: Boolean
            get() = "last_name" == fieldName
        val isOptions: Boolean
            get() = type != null && type.isOptions
        val isDate: Boolean
            get() = type != null && type.isDate
        val isGender: Boolean
            get() = type != null && type.isGender
        val isCustomDate: Boolean
            get() = type != null && type.isCustomDate
        /**
         * These fields use a provider URL or a lookup rather than free text, so validateValue
         * skips the regex check for them.
         */
        val isSpecialField: Boolean
            get() = hasUrlProvider() || isAcademicInstitute || isResidentialSettlement
        val isSpecialInput: Boolean
            get() = isSpecialField || isDate || isGender || isCustomDate

        private fun matchesTypeRegex(value: String): Boolean {
            return type?.isValid(value) ?: false
        }

        /**
         * The order of checks decides the result. Any special input returns true at once. An ID
         * number uses the TZ check only when isTz is exactly true, so both null and false take the
         * non-TZ path. Every other field must match its Type regex.
         */
        fun validateValue(filedValue: String, isTz: Boolean?): Boolean {
            return if (isSpecialInput) {
                true
            } else {
                if (isIdNumber) {
                    if (isTz == true) {
                        ResponseParser.isValidTz(filedValue)
                    } else {
                        ResponseParser.isValidNonTzId(filedValue)
                    }
                } else {
                    // A requirement with no Type returns false here, so free-text fields without a
                    // type never validate.
                    matchesTypeRegex(filedValue)
                }
            }
        }

        companion object
    }
}
