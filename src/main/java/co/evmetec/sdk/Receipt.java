/*
 * Holds the labels and values shown on a purchase receipt. The constructor fills private title
 * fields from ReceiptStrings using a Context. Builder collects values through chained with* calls.
 * build then creates a Receipt, copies the collected values onto its public fields and writes its
 * private state through the static setters. The receipt title and price label are chosen inside
 * build from the newStudent and preOrder flags.
 */
package co.evmetec.sdk;

import android.content.Context;

public class Receipt {

    public String contractName;
    public String titleText;
    /**
     * title starts as the localized receipt title and build always replaces it. host starts from
     * this literal and build overwrites it with the builder's titleText.
     */
    private String title,
            host = "www.transit-pay.example";
    public String operatorLabel;
    public String cashLabel;
    public String couponLabel;
    public String creditLabel;
    public String endDateLabel;
    public String profileLabel;
    public String cancelTitle;
    public String startDateLabel;
    public String mivaRaLabel;
    public String numberOfPayments;
    public String contractTitle;
    public String unusedLabel;
    private Integer operatorId;
    public String footer;
    public String posName;
    public String mivaRaNumber;
    public String creditCardTitle;
    public String dateTitle;
    public String startDateTitle;
    private String priceLabel;
    private boolean compensation;
    private boolean newStudent;
    private boolean preOrder;
    public String[] contractDescriptions;
    /**
     * Final fields are set once in the constructor from resources. ReceiptStrings.nullLabel3
     * returns null, so extraTitle holds null, as do nullLabelP, nullLabelQ and nullLabelR.
     */
    private final String posNameTitle;
    private final String mivaRaTitle;
    private final String creditCardTitleValue;
    private final String dateTitleValue;
    private final String startDate;
    private final String endDate;
    private final String profileTitle;
    private final String cashTitle;
    private String cashChargeLabel;
    private String nullLabelQ;
    private String creditChargeLabel;
    private String nullLabelR;
    private String couponChargeLabel;
    private final String numberOfPaymentsTitle;
    private final String operatorNameTitle;
    private String nullLabelP;
    private final String extraTitle;

    /**
     * Every getString lookup runs here, so the Context must resolve the SDK string resources. Each
     * new Receipt repeats the lookups.
     */
    public Receipt(Context context) {
        this.title = ReceiptStrings.titleText(context);
        this.posNameTitle =  ReceiptStrings.posName(context);
        this.mivaRaTitle = ReceiptStrings.mivaRaTitle(context);
        this.creditCardTitleValue = ReceiptStrings.creditCardTitle(context);
        this.dateTitleValue = ReceiptStrings.dateTitle(context);
        this.startDate = ReceiptStrings.startDateLabel(context);
        this.endDate = ReceiptStrings.endDateLabel(context);
        this.profileTitle = ReceiptStrings.profileTitle(context);
        this.cashTitle = ReceiptStrings.cashLabel(context);
        this.cashChargeLabel = ReceiptStrings.cashChargeLabel(context);
        this.nullLabelQ = ReceiptStrings.nullLabel1(context);
        this.creditChargeLabel = ReceiptStrings.creditChargeLabel(context);
        this.nullLabelR = ReceiptStrings.nullLabel2(context);
        this.couponChargeLabel = ReceiptStrings.couponChargeLabel(context);
        this.numberOfPaymentsTitle = ReceiptStrings.numberOfPayments(context);
        this.operatorNameTitle = ReceiptStrings.operatorName(context);
        this.nullLabelP = ReceiptStrings.nullLabel4(context);
        this.extraTitle = ReceiptStrings.nullLabel3(context);
    }

    /**
     * Builder fields that no with* method sets keep their null or false defaults and are copied
     * into the receipt unchanged.
     */
    public static class Builder {
        private String title;
        private String cancelTitleValue;
        private String operatorTitle;
        private String[] contractDescriptions;
        private boolean newStudent, compensation, preOrder;
        private String posNameTitle;
        private String endDate;
        private String mivaRaTitle;
        private String couponChargeLabel;
        private String creditChargeLabel;
        private String dateTitle;
        private String startDate;
        private String profileTitle;
        private String cashLabel;
        private String numberOfPaymentsTitle;
        private String unusedTitle;
        private Integer operatorId;
        private String footer;
        private String priceLabel;
        private String contractName;
        private Context context;
        private String subtitle;
        private String creditCardTitle;
        private String creditLabel;
        private String titleText;

        /**
         * The Context is kept for build, which passes it to the Receipt constructor and to
         * ReceiptStrings.
         */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder withCreditLabel(String creditLabel) {
            this.creditLabel = creditLabel;
            return this;
        }

        public Builder withNewStudent(boolean newStudent) {
            this.newStudent = newStudent;
            return this;
        }

        public Builder withFooter(String footer) {
            this.footer = footer;
            return this;
        }
        public Builder withDateTitle(String dateTitle) {
            this.dateTitle = dateTitle;
            return this;
        }
        public Builder withCompensation(boolean compensation) {
            this.compensation = compensation;
            return this;
        }

        public Builder withMivaRaTitle(String mivaRaTitle) {
            this.mivaRaTitle = mivaRaTitle;
            return this;
        }

        public Builder withSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Stores the argument in couponChargeLabel, which build copies to receipt.mivaRaNumber.
         */
        public Builder withCashLabel(String couponChargeLabel) {
            this.couponChargeLabel = couponChargeLabel;
            return this;
        }

        public Builder withPosName(String posNameTitle) {
            this.posNameTitle = posNameTitle;
            return this;
        }

        public Builder withStartDate(String startDate) {
            this.startDate = startDate;
            return this;
        }

        public Builder withPriceLabel(String priceLabel) {
            this.priceLabel = priceLabel;
            return this;
        }

        /**
         * The constructor runs first, so any title and price label it set are overwritten below.
         */
        public Receipt build() {
            Receipt receipt = new Receipt(context);

            // Each builder field is copied to the receipt field on its left, so read this list to
            // see where a with* value ends up. For example, withPosName's value becomes
            // operatorLabel, withStartDate's becomes profileLabel and withPriceLabel's becomes
            // creditLabel.
            receipt.operatorLabel = posNameTitle;
            receipt.cashLabel = mivaRaTitle;
            receipt.couponLabel = creditCardTitle;
            receipt.creditLabel = priceLabel;
            receipt.endDateLabel = dateTitle;
            receipt.profileLabel = startDate;
            receipt.cancelTitle = subtitle;
            receipt.titleText = title;
            receipt.posName = endDate;
            receipt.mivaRaNumber = couponChargeLabel;
            receipt.creditCardTitle = creditChargeLabel;
            receipt.dateTitle = creditLabel;
            receipt.startDateTitle = cancelTitleValue;
            receipt.startDateLabel = cashLabel;
            receipt.mivaRaLabel = profileTitle;
            receipt.numberOfPayments = numberOfPaymentsTitle;
            receipt.contractTitle = operatorTitle;
            receipt.unusedLabel = unusedTitle;
            receipt.contractDescriptions = contractDescriptions;
            // Private receipt state is written through the static setters, not directly.
            Receipt.setCompensation(receipt, compensation);
            receipt.footer = footer;

            Receipt.setNewStudent(receipt, newStudent);
            Receipt.setPreOrder(receipt, preOrder);
            // newStudent is checked first, so it wins when both flags are true: title becomes the
            // cancel title and the price label the cancel price title. In the preOrder branch,
            // nullLabel5 returns null, so the title is null.
            if (newStudent) {
                Receipt.setTitle(receipt, ReceiptStrings.cancelTitle(context));
                Receipt.setPriceLabel(receipt, ReceiptStrings.cancelPriceTitle(context));
            } else if (preOrder) {
                Receipt.setTitle(receipt, ReceiptStrings.nullLabel5(context));
                Receipt.setPriceLabel(receipt, ReceiptStrings.cancelPriceTitle(context));
            } else {
                Receipt.setTitle(receipt, ReceiptStrings.titleText(context));
                Receipt.setPriceLabel(receipt, ReceiptStrings.priceTitle(context));
            }

            // A null operatorId is stored as is, since the field is Integer.
            Receipt.setOperatorId(receipt, operatorId);
            receipt.contractName = contractName;
            // host takes titleText, replacing the default set at declaration.
            Receipt.setHost(receipt, titleText);
            return receipt;
        }
    }

    /**
     * Package-private static setters that write private fields of the given receipt; build calls
     * each one once.
     */
    static void setCompensation(Receipt receipt, boolean compensation) {
        receipt.compensation = compensation;
    }

    static void setNewStudent(Receipt receipt, boolean newStudent) {
        receipt.newStudent = newStudent;
    }

    static void setPreOrder(Receipt receipt, boolean preOrder) {
        receipt.preOrder = preOrder;
    }

    static void setOperatorId(Receipt receipt, Integer operatorId) {
        receipt.operatorId = operatorId;
    }

    static void setHost(Receipt receipt, String host) {
        receipt.host = host;
    }

    static void setPriceLabel(Receipt receipt, String priceLabel) {
        receipt.priceLabel = priceLabel;
    }

    /**
     * Replaces the title loaded in the constructor.
     */
    static void setTitle(Receipt receipt, String title) {
        receipt.title = title;
    }
}
