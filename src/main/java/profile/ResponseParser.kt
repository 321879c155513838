package profile

/** Checks of the identity numbers that profile requests carry */
object ResponseParser {
    /** An Israeli identity number (teudat zehut): up to 9 digits with its check digit */
    fun isValidTz(value: String): Boolean {
        if (!value.matches(Regex("\\d{5,9}"))) return false
        val sum = value.padStart(9, '0').mapIndexed { i, c ->
            val d = (c - '0') * (i % 2 + 1)
            if (d > 9) d - 9 else d
        }.sum()
        return sum % 10 == 0
    }

    /** Another identity document (passport): letters and digits */
    fun isValidNonTzId(value: String): Boolean = value.matches(Regex("[A-Za-z0-9]{5,20}"))
}
