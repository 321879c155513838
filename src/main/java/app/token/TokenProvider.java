package app.token;

import androidx.annotation.NonNull;

import d3.j_2;

public interface TokenProvider {
    interface TokenListener {
    }

    @NonNull
    j_2<String> requestToken();

    String getToken();

    void addListener(TokenListener listener);
}
