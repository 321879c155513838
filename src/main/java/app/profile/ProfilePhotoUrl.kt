/*
 * Builds a storage path by joining the bucket with a fixed folder name, and a photo URL by putting
 * a fixed S3 host in front of that path.
 */
package app.profile

class ProfilePhotoUrl(private val photoBucket : String) {
    private val folder : String = "profile_images"
    private val baseUrl : String = "https://s3-eu-west-1.amazonaws.com"

    fun getStoragePath(): String {
        return "${photoBucket}${folder}"
    }

    fun getPhotoUrl(): String {
        return "${baseUrl}/${getStoragePath()}"
    }
}
