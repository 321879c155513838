/*
 * Carries a contract purchase paid through a wallet whose provider is fixed as GOOGLEPAY, together
 * with payment count, coupon, start time and date, invoice fields and opaque wallet data.
 * getPriceCents chooses between the flexible price and the contract's price, and toString renders
 * the fields.
 */
package co.evmetec.sdk.repo;

import co.evmetec.sdk.hravkav.ContractI;

public class PurchaseMivaraWithGooglePay {
    public int couponInstituteCode;
    public long contractStartTime;
    public ContractI contract;
    public Object extraData;
    public Integer flexCreditPrice;
    public boolean hasValueCoupons;
    public String invoiceEmail;
    public String invoiceName;
    public int numberOfPayments;
    public int sessionId;
    public String startDate;
    /**
     * A fixed value; toString writes the same literal instead of reading this field, so changing
     * one does not change the other.
     */
    private final String walletProvider = "GOOGLEPAY";
    public Object walletData;

    @Override // java.lang.Object
    public String toString() {
        // Writes walletData and the invoice name and email as they are, and prints null fields as
        // "null".
        return "PurchaseMivaraWithGooglePay{mContract=" + this.contract + ", mNumberOfPayments=" + this.numberOfPayments + ", couponInstituteCode=" + this.couponInstituteCode + ", contractStartTime=" + this.contractStartTime + ", hasValueCoupons=" + this.hasValueCoupons + ", flexCreditPrice=" + this.flexCreditPrice + ", startDate='" + this.startDate + "', wallet_data='" + this.walletData + "', wallet_provider='GOOGLEPAY', invoice_name='" + this.invoiceName + "', invoice_email='" + this.invoiceEmail + "'}";
    }

    public int getPriceCents() {
        Integer num = this.flexCreditPrice;
        // A flexCreditPrice that is null, 0 or negative falls back to contract.getPriceCents(), so
        // contract must be non-null on that path. For example, 1250 returns 1250, while 0 returns
        // the contract's own price.
        return (num == null || num.intValue() <= 0) ? this.contract.getPriceCents() : this.flexCreditPrice.intValue();
    }
}
