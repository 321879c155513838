package ralsadex;

import android.net.Uri;

/** Reads the gateway's message from the error URL that its payment page redirects to */
public class CardErrorParser {
    private final String url;

    public CardErrorParser(String url) {
        this.url = url;
    }

    public CardVerifyResult parse() {
        CardVerifyResult result = new CardVerifyResult();
        result.errorMessage = Uri.parse(url).getQueryParameter("userMessage");
        return result;
    }
}
