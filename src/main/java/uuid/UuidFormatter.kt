/*
 * Helpers for Uuid's text form: parse uses the hyphen check, and toString uses the hex writer.
 */
package uuid

internal object UuidFormatter : UuidHelperBase() {
    fun expectHyphenAt(s: String, index: Int) {
        s.checkHyphen(index)
    }

    // writes byteCount bytes of the value as hex digits, filling backwards from offset + byteCount * 2
    fun appendHex(long: Long, bytes: ByteArray, offset: Int, byteCount: Int) {
        var long = long
        var i = offset + byteCount * 2
        repeat(byteCount) {
            // One table lookup gives both digit codes of a byte: the lower 8 bits go to the later
            // position and the upper 8 to the one before it.
            val byte = BYTE_TO_LOWER_CASE_HEX_DIGITS[(long and 0xFF).toInt()]
            bytes[--i] = byte.toByte()
            bytes[--i] = (byte shr 8).toByte()
            long = long shr 8
        }
    }

    /**
     * Throws IllegalArgumentException naming the index and the character found when it is not a
     * hyphen.
     */
    private fun String.checkHyphen(idx: Int) =
        require(this[idx] == '-') {
            "Expected '-' (hyphen) at index $idx, but was '${this[idx]}'"
        }
}
