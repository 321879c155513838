/*
 * Stores and reads credentials in a private SharedPreferences file under fixed keys. create, or
 * its alias get, wraps the file; save writes four fields; load rebuilds a CredentialsV1; clear
 * wipes the file. token and userSecret are required: load throws when either is missing, and
 * hasCredentials checks both keys.
 */
package credentials;

import android.content.Context;
import android.content.SharedPreferences;

import co.evmetec.sdk.network.CredentialException;
import co.evmetec.sdk.network.CredentialsV1;

/** The EvmeTec credentials (token, secret, user identifier) kept in the app's private preferences. */
public class CredentialsManager {
    private static final String PREFS = "evmetec_credentials";
    private final SharedPreferences preferences;

    private CredentialsManager(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CredentialsManager create(Context context) throws CredentialException {
        // A null context fails with CredentialException instead of a NullPointerException.
        if (context == null) {
            throw new CredentialException();
        }
        return new CredentialsManager(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public static CredentialsManager get(Context context) throws CredentialException {
        return create(context);
    }

    public CredentialsV1 load() throws CredentialException {
        String token = preferences.getString("token", null);
        String userSecret = preferences.getString("userSecret", null);
        // Only token and userSecret are required, and the two identifiers may come back null.
        if (token == null || userSecret == null) {
            throw new CredentialException();
        }
        return new CredentialsV1(token, userSecret, preferences.getString("userIdentifier", null),
                preferences.getString("customerIdentifier", null));
    }

    public void save(CredentialsV1 credentials) {
        // apply changes memory at once but writes to disk asynchronously, so the data may not be
        // persisted when this returns.
        preferences.edit()
                .putString("token", credentials.token)
                .putString("userSecret", credentials.userSecret)
                .putString("userIdentifier", credentials.getUserIdentifier())
                .putString("customerIdentifier", credentials.getCustomerIdentifier())
                .apply();
    }

    public boolean hasCredentials() throws CredentialException {
        return preferences.contains("token") && preferences.contains("userSecret");
    }

    /**
     * Returns whatever was saved as userIdentifier.
     */
    public String getPhoneNumber() {
        return preferences.getString("userIdentifier", null);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
