/*
 * Contract for requesting a token as a Task, reading the current one, and adding listeners.
 */
package app.token;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

public interface TokenProvider {
    interface TokenListener {
    }

    @NonNull
    Task<String> requestToken();

    String getToken();

    void addListener(TokenListener listener);
}
