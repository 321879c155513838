/*
 * Gson body with one field, short_account_id; by default Gson omits it when it is null.
 */
package account

import com.google.gson.annotations.SerializedName

class CloseAccountRequest(
    @SerializedName("short_account_id") private val shortAccountId: String?
)
