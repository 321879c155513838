package ralsadex;

/** The card gateway's answer to a doDeal verify request */
public class CardVerifyResult {
    public int result;
    public String resultText;
    public String cardId;
    public String cardMask;
    public String brand;
    public String cardType;
    public String creditCompany;
    public String tranId;
    public String userMessage;
    public String extendedUserMessage;
    public String mpiHostedPageUrl;
    public String errorMessage;
}
