package profile

import java.io.File
import java.security.MessageDigest

/** The MD5 checksum that an uploaded document carries */
object FileChecksum {
    /** The file's MD5 digest as lower-case hex */
    fun md5Hex(file: File): String {
        val digest = MessageDigest.getInstance("MD5")
        file.inputStream().use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
