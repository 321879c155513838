/*
 * Stores a 128-bit UUID as two longs and converts it to and from the standard 36-character
 * hyphenated text. parse checks the length and the hyphen positions, reads five hex groups and
 * packs them into the high and low halves. toString writes the same groups back into a byte buffer
 * through UuidFormatter. fromLongs returns one shared NIL object when both halves are zero, while
 * equality and hashing compare only the two longs.
 */
package uuid

import java.io.Serializable

public class Uuid(
    private val mostSignificantBits: Long,
    private val leastSignificantBits: Long,
) : Serializable {
    public override fun equals(other: Any?): Boolean {
        return other is Uuid && mostSignificantBits == other.mostSignificantBits && leastSignificantBits == other.leastSignificantBits
    }

    public override fun hashCode(): Int {
        val xor = this.mostSignificantBits xor this.leastSignificantBits
        // Folds both halves into one long, then its upper and lower 32 bits into the Int, so every
        // bit of the UUID affects the hash.
        return xor.toInt() xor (xor shr 32).toInt()
    }

    /**
     * Fills a 36-byte buffer with groups of 8, 4, 4, 4 and 12 hex digits and hyphens at indexes 8,
     * 13, 18 and 23.
     */
    public override fun toString(): String {
        val bytes = ByteArray(36)
        // The last group is the low 6 bytes of the low half; appendHex writes only the bytes asked
        // for, so higher bits are ignored.
        UuidFormatter.appendHex(leastSignificantBits, bytes, 24, 6)
        bytes[23] = '-'.code.toByte()
        // Shifting by 48 moves the top 2 bytes of the low half into the fourth group.
        UuidFormatter.appendHex(leastSignificantBits ushr 48, bytes, 19, 2)
        bytes[18] = '-'.code.toByte()
        // The high half gives the third group from its low 2 bytes, the second from bits 16 to 31
        // and the first from its top 4 bytes.
        UuidFormatter.appendHex(mostSignificantBits, bytes, 14, 2)
        bytes[13] = '-'.code.toByte()
        UuidFormatter.appendHex(mostSignificantBits ushr 16, bytes, 9, 2)
        bytes[8] = '-'.code.toByte()
        UuidFormatter.appendHex(mostSignificantBits ushr 32, bytes, 0, 4)
        // The buffer holds only ASCII hex digits and hyphens, so decoding it as UTF-8 gives the
        // same characters.
        return bytes.decodeToString()
    }

    public companion object {
        private val NIL: Uuid = Uuid(0L, 0L)

        // unsigned order of the high bits, then of the low bits
        private val comparator: Comparator<Uuid> = Comparator { a, b ->
            if (a.mostSignificantBits != b.mostSignificantBits) {
                a.mostSignificantBits.toULong().compareTo(b.mostSignificantBits.toULong())
            } else {
                a.leastSignificantBits.toULong().compareTo(b.leastSignificantBits.toULong())
            }
        }

        public fun getNil(): Uuid = Uuid.NIL

        public fun fromLongs(mostSignificantBits: Long, leastSignificantBits: Long): Uuid {
            return when {
                // Both halves zero returns the shared NIL instance instead of a new object.
                mostSignificantBits == 0L && leastSignificantBits == 0L -> getNil()
                else -> Uuid(mostSignificantBits, leastSignificantBits)
            }
        }

        public fun parse(uuidString: String): Uuid {
            // Any other length fails with IllegalArgumentException before any digit is read.
            require(uuidString.length == 36) { "Expected a 36-char string in the standard uuid format." }
            // Each group is read by hexToLong over the range from start up to end, e.g. 0 to 8 for
            // the first 8 digits; a non-hex character throws.
            val part1 = uuidString.hexToLong(0, 8)

            UuidFormatter.expectHyphenAt(uuidString, 8)
            val part2 = uuidString.hexToLong(9, 13)

            UuidFormatter.expectHyphenAt(uuidString, 13)
            val part3 = uuidString.hexToLong(14, 18)

            UuidFormatter.expectHyphenAt(uuidString, 18)
            val part4 = uuidString.hexToLong(19, 23)

            UuidFormatter.expectHyphenAt(uuidString, 23)
            // The fourth group is shifted above the 48 bits of the last group, e.g. "8000" and
            // "000000000001" give 0x8000000000000001.
            val part5 = uuidString.hexToLong(24, 36) or (part4 shl 48)

            // The first three groups fill 32, 16 and 16 bits of the high half.
            return fromLongs(
                mostSignificantBits = (part1 shl 32) or (part2 shl 16) or part3,
                leastSignificantBits = part5
            )
        }
    }
}
