/*
 * Reply parsed by Gson whose data object carries inaccessibleCreditValue; either one is null when
 * absent.
 */
package account

import com.google.gson.annotations.SerializedName

class RefundZahavkavResponse(@SerializedName("data") val data: Data? = null) {
    class Data(@SerializedName("inaccessibleCreditValue") val inaccessibleCreditValue: Int? = null)
}
