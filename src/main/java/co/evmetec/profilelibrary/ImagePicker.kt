package co.evmetec.profilelibrary

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Parcel
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.profile.AppLog
import profile.FileChecksum
import java.io.File
import java.io.IOException

/**
 * Picks a profile request's document: a photo taken by the device's camera app into a file of the app's
 * pictures directory, or a file chosen from the gallery (copied to the cache directory). Kept across
 * process death as a Parcelable.
 */
class ImagePicker private constructor(
    private val title: String,
    private val fieldName: String?,
    private val filePrefix: String,
    private var photoPath: String?,
) : Parcelable {

    constructor(context: Context, title: String, fieldName: String?, filePrefix: String) :
        this(title, fieldName, filePrefix, null)

    fun getFieldName(): String? = fieldName

    /** The camera app's capture intent into a new file; with [chooser], offered in a chooser under the title */
    @Throws(IOException::class)
    fun cameraIntent(context: Context?, chooser: Boolean): Intent {
        val ctx = context ?: throw IOException("no context")
        val dir = ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES)?.apply { mkdirs() }
            ?: throw IOException("no pictures directory")
        val photo = File.createTempFile(filePrefix + "_", ".jpg", dir)
        photoPath = photo.absolutePath
        val uri = FileProvider.getUriForFile(ctx, ctx.packageName + ".rkprofilelib.fileprovider", photo)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            .putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return if (chooser) Intent.createChooser(intent, title) else intent
    }

    /** The gallery's pick intent for images (and PDF documents when [pdf]); with [chooser], offered in a chooser */
    fun galleryIntent(context: Context?, chooser: Boolean, images: Boolean, pdf: Boolean): Intent {
        photoPath = null
        val types = mutableListOf<String>()
        if (images) types.add("image/*")
        if (pdf) types.add("application/pdf")
        val intent = Intent(Intent.ACTION_GET_CONTENT)
            .addCategory(Intent.CATEGORY_OPENABLE)
            .setType(if (types.size == 1) types[0] else "*/*")
        if (types.size > 1) intent.putExtra(Intent.EXTRA_MIME_TYPES, types.toTypedArray())
        return if (chooser) Intent.createChooser(intent, title) else intent
    }

    /** Hands the picked file, its MD5 checksum and its content type to [onPicked]; nothing when the pick was cancelled */
    fun processActivityResult(context: Context, resultCode: Int, data: Intent?, onPicked: (File?, String?, String?) -> Unit) {
        if (resultCode != Activity.RESULT_OK) return
        try {
            val uri: Uri? = data?.data
            if (uri != null) {
                val contentType = context.contentResolver.getType(uri) ?: "image/jpeg"
                val file = File.createTempFile(filePrefix + "_", null, context.cacheDir)
                context.contentResolver.openInputStream(uri)?.use { input ->
                    file.outputStream().use { input.copyTo(it) }
                } ?: return
                onPicked(file, FileChecksum.md5Hex(file), contentType)
            } else {
                val photo = photoPath?.let(::File) ?: return
                if (!photo.exists() || photo.length() == 0L) return
                onPicked(photo, FileChecksum.md5Hex(photo), "image/jpeg")
            }
        } catch (e: IOException) {
            AppLog.error("ImagePicker", "processActivityResult", e)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(fieldName)
        dest.writeString(filePrefix)
        dest.writeString(photoPath)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ImagePicker> {
            override fun createFromParcel(source: Parcel): ImagePicker =
                ImagePicker(source.readString() ?: "", source.readString(), source.readString() ?: "", source.readString())

            override fun newArray(size: Int): Array<ImagePicker?> = arrayOfNulls(size)
        }
    }
}
