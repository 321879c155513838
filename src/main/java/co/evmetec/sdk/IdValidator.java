package co.evmetec.sdk;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

// Checks the identity numbers that the forms take: an Israeli ID number (up to nine digits, the last
// one a check digit) or a passport number (letters and digits).
public final class IdValidator {

    private static final Pattern ISRAELI_ID = Pattern.compile("^\\d{5,9}$");
    private static final Pattern PASSPORT = Pattern.compile("^[A-Za-z0-9]{5,15}$");

    private IdValidator() {
    }

    public static boolean isValidIsraeliId(@Nullable String id) {
        if (id == null || !ISRAELI_ID.matcher(id).matches()) {
            return false;
        }
        // Left-pads to nine digits: 12345 becomes 000012345.
        String padded = String.format("%9s", id).replace(' ', '0');
        int sum = 0;
        for (int i = 0; i < padded.length(); i++) {
            // Weights alternate 1, 2 from the left, and a doubled digit over 9 loses 9. For
            // 123456782 the sum is 40, so it passes.
            int digit = (padded.charAt(i) - '0') * ((i % 2) + 1);
            sum += digit > 9 ? digit - 9 : digit;
        }
        // An all-zero number also sums to 0, so it is refused.
        return sum % 10 == 0 && Long.parseLong(padded) != 0;
    }

    public static boolean isIsraeliId(@Nullable String id) {
        return isValidIsraeliId(id);
    }

    public static boolean isValidIdNumber(@Nullable String id) {
        return isValidIsraeliId(id);
    }

    public static boolean isValidPassport(@Nullable String passport) {
        return passport != null && PASSPORT.matcher(passport).matches();
    }

    public static boolean isPassport(@Nullable String passport) {
        return isValidPassport(passport);
    }
}
