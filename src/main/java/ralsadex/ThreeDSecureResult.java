package ralsadex;

/** The outcome of a card's 3-D Secure check: status 0 is authenticated, with its authentication data */
public class ThreeDSecureResult {
    private int status;
    public String authData;

    public int getStatus() {
        return status;
    }
}
