package account

import com.google.gson.annotations.SerializedName

/** The error body of the account and predefined-topup services */
class AccountError(
    @SerializedName("message") val message: String? = null,
    @SerializedName("details") val details: Array<String>? = null
)
