package app.profile

import java.io.File

/** A document to upload for a profile request: the file, its MD5 checksum and its content type */
class UploadFile(val file: File, val md5Sum: String, val contentType: String) {

    /** The name the document is stored under */
    fun getName(): String = file.name

    /** The document's file type, or null when it is not a type the profile backend takes (JPEG, PNG, PDF) */
    fun getFileType(): String? = when (contentType.lowercase()) {
        "image/jpeg", "image/jpg" -> "jpg"
        "image/png" -> "png"
        "application/pdf" -> "pdf"
        else -> null
    }
}
