package co.evmetec.sdk.repo;

public class CreditCardChargeException extends Exception {
    /**
     * Both codes stay null unless the three-argument constructor is used.
     */
    public Integer code;
    public Integer subCode;

    public CreditCardChargeException() {
    }

    public CreditCardChargeException(String str, int i, int i2) {
        super(str);
        this.code = Integer.valueOf(i);
        this.subCode = Integer.valueOf(i2);
    }
}
