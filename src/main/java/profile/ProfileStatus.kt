package profile

import com.google.gson.annotations.SerializedName

/** The answer to a profile request: approved at once, or waiting for review */
class ProfileStatus(@SerializedName("data") val data: Data? = null) {
    class Data(@SerializedName("status") val status: String? = null)

    fun isComplete(): Boolean = data?.status == "approved"
}
