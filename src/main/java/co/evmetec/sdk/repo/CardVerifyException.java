/*
 * Checked exception for a failed card verification, carrying an error code, its own message and
 * details, and optionally the CardVerifyResult behind it.
 */
package co.evmetec.sdk.repo;

import ralsadex.CardVerifyResult;

public class CardVerifyException extends Exception {
    public int errorCode;
    /**
     * Shadows Throwable's message because getMessage returns this field, so constructors that do
     * not set it make getMessage return null even when a cause exists.
     */
    private String message;

    private String details;

    private CardVerifyResult result;

    public CardVerifyException() {
        this.errorCode = 0;
    }

    public CardVerifyResult getVerifyResult() {
        return this.result;
    }

    @Override // java.lang.Throwable
    public String getMessage() {
        return this.message;
    }

    public CardVerifyException(String str) {
        super(str);
        this.errorCode = 0;
        this.message = str;
    }

    public CardVerifyException(String str, String str2) {
        super(str);
        this.errorCode = 0;
        this.message = str;
        this.details = str2;
    }

    /**
     * Only the cause is passed up, so getMessage still returns null here rather than the cause's
     * text.
     */
    public CardVerifyException(Throwable th) {
        super(th);
        this.errorCode = 0;
    }

    /**
     * cardVerifyResult must not be null because its errorMessage is read immediately. The code is
     * set to 4 only here, and every other constructor leaves it at 0.
     */
    public CardVerifyException(CardVerifyResult cardVerifyResult) {
        super(cardVerifyResult.errorMessage);
        this.errorCode = 4;
        String str = cardVerifyResult.errorMessage;
        if (str != null) {
            this.message = str;
        }
        this.result = cardVerifyResult;
    }
}
