package account

import com.google.gson.annotations.SerializedName

/** The profiles that the MOT service holds for a card */
class RemoteProfilesResponse(@SerializedName("data") val data: Data? = null) {
    class Data
}
