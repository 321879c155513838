package app.profile

import android.text.TextUtils

/**
 * InputValidator - Validates user input
 */
object InputValidator {
    /**
     * Validate Israeli ID (ת"ז)
     * Uses Luhn algorithm
     */
    fun isValidIsraeliId(israeliId: String): Boolean {
        if (israeliId.length > 9) return false
        if (!TextUtils.isDigitsOnly(israeliId)) return false

        // Padding to nine digits keeps odd indexes doubled; reduceIndexed seeds with digit 0
        // unweighted, which is correct since its weight is 1.
        val id = israeliId.padStart(9, '0').map { it.digitToInt() }

        // multiply each digit by ( ( index % 2 ) + 1 ), subtracting 9 when over 9, and sum them
        val sum = id
            .reduceIndexed { index, acc, i ->
                var step = i * ((index % 2) + 1)
                // Subtracting 9 sums a doubled digit's digits: 7*2=14 gives 5.
                if (step > 9) {
                    step -= 9
                }
                acc + step
            }

        return (sum % 10) == 0
    }

    /**
     * Validate alphanumeric string
     */
    fun isValidAlphanumeric(data: String): Boolean {
        val regex = "^[a-zA-Z0-9]{4,32}$".toRegex()
        return data.matches(regex)
    }
}
