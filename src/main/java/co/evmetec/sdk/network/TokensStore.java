/*
 * Interface supplying an access token and a user secret, with default constants for both.
 */
package co.evmetec.sdk.network;

import androidx.annotation.Keep;

@Keep
public interface TokensStore {

    String DEFAULT_TOKEN = "";
    String DEFAULT_USER_SECRET = "1234567";

    String getToken();

    String getUserSecret();
}
