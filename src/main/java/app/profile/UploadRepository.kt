/*
 * Runs document uploads off the main thread in two HTTP steps, first fetching an upload link and
 * then a PUT of the file, and reports the outcome through LiveData.
 */
package app.profile

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.net.URLEncoder
import java.util.concurrent.Executors

/**
 * Uploads a profile request's documents: asks the profile backend (ProfileSdk.serverUrl) for a presigned upload
 * link for storagePath/name, then puts the file there.
 */
class UploadRepository(context: Context?) {
    private val logTag = "UploadRepository"
    private val client = OkHttpClient()
    /**
     * There is one worker thread, so uploads run one at a time in the order requested.
     */
    private val executor = Executors.newSingleThreadExecutor()

    class UploadResult(val success: Boolean, val uploadFile: UploadFile?)

    fun upload(storagePath: String, uploadFile: UploadFile): LiveData<UploadResult> {
        val result = MutableLiveData<UploadResult>()
        executor.execute {
            // Any exception counts as failure; postValue delivers the result to observers on the
            // main thread.
            val success = try {
                uploadSync(storagePath, uploadFile)
            } catch (e: Exception) {
                AppLog.error(logTag, "upload", e)
                false
            }
            result.postValue(UploadResult(success, uploadFile))
        }
        return result
    }

    private fun uploadSync(storagePath: String, uploadFile: UploadFile): Boolean {
        // With no server url configured the upload fails at once; the url is joined to profiles/
        // directly, so it must end with a slash.
        val serverUrl = ProfileSdk.serverUrl ?: return false
        // Example: storagePath req/7 and the name id.jpg give the key req%2F7%2Fid.jpg.
        val key = URLEncoder.encode("$storagePath/${uploadFile.getName()}", "UTF-8")
        val linkRequest = Request.Builder()
            .url("${serverUrl}profiles/upload_link?key=$key&content_type=${URLEncoder.encode(uploadFile.contentType, "UTF-8")}&md5=${uploadFile.md5Sum}")
            .apply { ProfileSdk.requestData?.accessToken?.let { header("Authorization", "Token $it") } }
            .build()
        // The returns inside use leave uploadSync with false and still close the response; the
        // link is read from data.url of the JSON body.
        val link = client.newCall(linkRequest).execute().use { response ->
            if (!response.isSuccessful) return false
            val body = response.body()?.string() ?: return false
            JsonParser.parseString(body).asJsonObject.getAsJsonObject("data")?.get("url")?.asString ?: return false
        }
        val put = Request.Builder()
            .url(link)
            .put(RequestBody.create(MediaType.parse(uploadFile.contentType), uploadFile.file))
            .build()
        return client.newCall(put).execute().use { it.isSuccessful }
    }
}
