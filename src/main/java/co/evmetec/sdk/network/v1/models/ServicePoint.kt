/*
 * Represents a service point with nullable id, name and address, compared by value across all
 * three fields.
 */
package co.evmetec.sdk.network.v1.models

import com.google.gson.annotations.SerializedName

class ServicePoint(
    @SerializedName("id") val pointId: String? = null,
    @SerializedName("pos_name") val posName: String? = null,
    @SerializedName("address") val address: String? = null
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ServicePoint) return false

        if (pointId != other.pointId) return false
        if (posName != other.posName) return false
        if (address != other.address) return false

        return true
    }

    /**
     * Folds the three hashes with multiplier 31, using 0 for null, so points that are equal under
     * equals hash alike.
     */
    override fun hashCode(): Int {
        var result = pointId?.hashCode() ?: 0
        result = 31 * result + (posName?.hashCode() ?: 0)
        result = 31 * result + (address?.hashCode() ?: 0)
        return result
    }

    /**
     * Labels the fields as id and name rather than by their property names.
     */
    override fun toString(): String {
        return "ServicePoint(id=$pointId, name=$posName, address=$address)"
    }
}
