/*
 * Request body for buying a contract, written to JSON under the SerializedName keys. Instances
 * come only from the nested Builder. Its build() copies the collected values and fills the student
 * and profile fields when a StudentDataV1 is given. It also wraps the Google Pay object in two
 * holder levels and throws if no wallet object was set. The device fields are read from
 * android.os.Build when an instance is created, and the wallet provider is a fixed constant.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ContractPurchaseV1 {

    @SerializedName("contract_id")
    public int contractId;

    @SerializedName("card_serial")
    public long cardSerial;

    @SerializedName("numberOfPayments")
    public int numberOfPayments;

    @SerializedName("academicSchoolYear")
    public String academicSchoolYear;

    @SerializedName("holderProfDate")
    public String holderProfDate;

    /**
     * Stays 0 when no student is passed, since only the student branch of build() writes it.
     */
    @SerializedName("holderProfCode")
    public int holderProfCode;

    /**
     * True only when build() received a student; StudentDataV1's own flag of the same name is not
     * copied here.
     */
    @SerializedName("writeContractAndProfile")
    public boolean writeContractAndProfile;

    @SerializedName("holderNumber")
    public long holderNumber;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("birthDate")
    public String birthDate;

    @SerializedName("personalId")
    public String personalId;

    @SerializedName("idDocName")
    public String idDocName;

    @SerializedName("academicDocName")
    public String academicDocName;

    @SerializedName("studentDocName")
    public String studentDocName;

    /**
     * Remains 0 if either the student or its academy is null.
     */
    @SerializedName("universityId")
    public int universityId;

    @SerializedName("mivaRaDocName")
    public String mivaRaDocName;

    /**
     * Boxed so it stays null when couponCode(...) was never called; Gson's default settings leave
     * null fields out of the JSON instead of writing null.
     */
    @SerializedName("couponInstituteCode")
    public Integer couponInstituteCode;

    /**
     * Null unless the builder's value was above 0, so a zero or negative credit value leaves the
     * key out under Gson's default null handling.
     */
    @SerializedName("flexible_credit_value_price")
    public Integer flexibleCreditValuePrice;

    @SerializedName("startDate")
    public String startDate;

    /**
     * Private yet still serialized, because Gson reads fields by reflection whatever their access.
     */
    @SerializedName("card_dump")
    private EvmeTecCardDump cardDump;

    @SerializedName("mivara_status")
    public MivaraCardStatus mivaraStatus;

    @SerializedName("wallet_data")
    public Object walletData;

    /**
     * Always non-null after build(), even when no Google Pay object was supplied.
     */
    @SerializedName("googlePay")
    public GooglePayData googlePay;

    /**
     * Produces the nested JSON shape googlePay.paymentMethodData.info, where info is the object
     * passed to Builder.googlePay(...).
     */
    static class GooglePayData {
        @SerializedName("paymentMethodData")
        GooglePayData.PaymentMethodInfo paymentMethod;

        GooglePayData(GooglePayData.PaymentMethodInfo googlePayData) {
            paymentMethod = googlePayData;
        }

        static class PaymentMethodInfo {
            @SerializedName("info")
            Object info;

            PaymentMethodInfo(Object googlePayData) {
                info = googlePayData;
            }
        }
    }

    @SerializedName("invoice_name")
    public String invoiceName;

    @SerializedName("invoice_email")
    public String invoiceEmail;

    /**
     * Final with a constant initializer, so every request carries the same provider value; Gson
     * still writes it because by default only static and transient fields are skipped.
     */
    @SerializedName("wallet_provider")
    private final String walletProvider = "GOOGLEPAY";

    /**
     * These final fields are filled from android.os.Build as each instance is constructed.
     */
    @SerializedName("device_manufacturer")
    public final String deviceManufacturer = Build.MANUFACTURER;
    @SerializedName("device_model_code")
    public final String deviceModelCode = Build.DEVICE;
    @SerializedName("device_model_name")
    public final String deviceModelName = Build.MODEL;

    /**
     * Private so that instances are made only through Builder.build().
     */
    private ContractPurchaseV1() {
    }

    /**
     * Collects values through chained setters that each return this; unset numbers stay 0 and
     * unset references stay null until build() copies them.
     */
    public static class Builder {
        private int contractId;
        private long cardSerial;
        private int numberOfPayments;
        private StudentDataV1 student;
        private Integer couponCode;
        private long startDateMillis;
        private String startDate;
        private long holderNumber;
        private int flexibleCreditValue;
        private EvmeTecCardDump cardDump;
        private MivaraCardStatus mivaraStatus;
        private Object walletData;

        private Object googlePay;

        private String invoiceName;

        private String invoiceEmail;

        public Builder contractId(int contractId) {
            this.contractId = contractId;
            return this;
        }

        public Builder cardSerial(long cardSerial) {
            this.cardSerial = cardSerial;
            return this;
        }

        public Builder cardDump(EvmeTecCardDump cardDump) {
            this.cardDump = cardDump;
            return this;
        }

        public Builder student(StudentDataV1 student) {
            this.student = student;
            return this;
        }

        public Builder mivaraStatus(MivaraCardStatus mivaraStatus) {
            this.mivaraStatus = mivaraStatus;
            return this;
        }

        public Builder googlePay(Object googlePayData) {
            this.googlePay = googlePayData;
            return this;
        }

        public Builder invoiceEmail (String email) {
            invoiceEmail = email;
            return this;
        }

        public ContractPurchaseV1 build() {
            ContractPurchaseV1 contractPurchase = new ContractPurchaseV1();
            contractPurchase.contractId = contractId;
            contractPurchase.cardSerial = cardSerial;
            // The payment count sent is fixed at 1 by this step, whatever was stored in the
            // builder.
            contractPurchase.numberOfPayments = 1;

            contractPurchase.couponInstituteCode = couponCode;
            // Only a positive millisecond value is converted; the default 0 leaves startDate null.
            if (startDateMillis > 0) contractPurchase.setStartDateMillis(startDateMillis);
            // Runs after the millisecond conversion, so a non-null startDate string would replace
            // the formatted one.
            if (startDate != null) contractPurchase.startDate = startDate;
            if (flexibleCreditValue > 0) contractPurchase.flexibleCreditValuePrice = flexibleCreditValue;

            // With a student, the request also asks for the profile to be written, and the holder
            // fields are copied one by one from StudentDataV1.
            if (student != null) {
                contractPurchase.writeContractAndProfile = true;

                contractPurchase.academicSchoolYear = student.academicSchoolYear;
                contractPurchase.holderProfDate = student.profileIdToExtendDate;
                contractPurchase.holderProfCode = student.profileIdToExtendId;
                contractPurchase.firstName = student.firstName;
                contractPurchase.lastName = student.lastName;
                contractPurchase.birthDate = student.birthDate;
                contractPurchase.personalId = student.idNumber;
                contractPurchase.idDocName = student.idDocName;
                contractPurchase.academicDocName = student.academicDocName;
                contractPurchase.studentDocName = student.studentDocName;
                // A student without an academy skips this assignment, and universityId keeps 0.
                if (student.academy != null) contractPurchase.universityId = student.academy.universityId;
                contractPurchase.mivaRaDocName = student.mivaRaDocName;
            }

            // The card dump reference is shared rather than copied, so later changes to that
            // object show up in the request.
            contractPurchase.cardDump = cardDump;

            contractPurchase.holderNumber = holderNumber;
            contractPurchase.walletData = walletData;
            // Wrapped even when googlePay is null; with a null info, default Gson writes googlePay
            // as {"paymentMethodData":{}}.
            contractPurchase.googlePay = new GooglePayData(new GooglePayData.PaymentMethodInfo(this.googlePay));
            contractPurchase.invoiceName = invoiceName;
            contractPurchase.invoiceEmail = invoiceEmail;

            // Checked after every other field is assigned, so a missing wallet object aborts
            // build() with a bare RuntimeException and no request object is returned.
            if (contractPurchase.walletData == null) {
                throw new RuntimeException();
            }

            contractPurchase.mivaraStatus = mivaraStatus;

            return contractPurchase;
        }

        /**
         * Autoboxed into the Integer field, so calling this with 0 still sends a coupon code of 0
         * rather than leaving the key out.
         */
        public Builder couponCode(int couponCode) {
            this.couponCode = couponCode;
            return this;
        }

        public Builder holderNumber(long holderNumber) {
            this.holderNumber = holderNumber;
            return this;
        }

        public Builder walletData(Object walletData) {
            this.walletData = walletData;
            return this;
        }

        public Builder invoiceName(String invoiceName) {
            this.invoiceName = invoiceName;
            return this;
        }

        public Builder flexibleCreditValue(int flexibleCreditValue) {
            this.flexibleCreditValue = flexibleCreditValue;
            return this;
        }
        /**
         * Takes epoch milliseconds; build() turns a positive value into a date string through
         * setStartDateMillis.
         */
        @Deprecated
        public Builder startDateMillis(long startDateMillis) {
            this.startDateMillis = startDateMillis;
            return this;
        }

        public Builder numberOfPayments(int numberOfPayments) {
            this.numberOfPayments = numberOfPayments;
            return this;
        }
    }

    /**
     * Formats the epoch milliseconds as a yyyy-MM-dd day in UTC, so the day does not depend on the
     * device time zone; Locale.ENGLISH keeps the digits ASCII under any device locale. The long is
     * boxed, and DateFormat treats a Number argument as milliseconds.
     */
    @Deprecated
    private void setStartDateMillis(long startDateMillis) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate = format.format(startDateMillis);
    }

}
