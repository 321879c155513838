/*
 * Contract purchase request body, built by RequestBuilder and serialized by Gson under the
 * SerializedName keys. build() copies the builder's values into a fresh body and, only when
 * student data is supplied, also sets writeContractAndProfile and the holder profile and document
 * fields from it. Boxed fields such as couponInstituteCode, holderNumber, the train stations and
 * isPreOrder stay null unless set, so Gson omits them by default, whereas primitive fields are
 * always sent. Device fields come from android.os.Build when the body is constructed.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Keep
public class BuyContractRequestBody {
    /**
     * Day-only pattern used with UTC, so a timestamp keeps only its calendar date in UTC.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DEVICE_MANUFACTURER_QUERY_PARAM = "device_manufacturer";
    public static final String DEVICE_MODEL_CODE_QUERY_PARAM = "device_model_code";
    public static final String DEVICE_MODEL_NAME_QUERY_PARAM = "device_model_name";

    @SerializedName("contract_id")
    public int contract_id;
    @SerializedName("card_serial")
    public long card_serial;
    @SerializedName("numberOfPayments")
    public int numberOfPayments;
    /**
     * Boxed, so it stays null unless the builder's setter ran.
     */
    @SerializedName("couponInstituteCode")
    public Integer couponInstituteCode;
    @SerializedName("startDate")
    public String startDate;
    /**
     * Null unless build() saw a positive price.
     */
    @SerializedName("flexible_credit_value_price")
    public Integer price;
    /**
     * True only when build() received student data; the profile fields that follow are filled in
     * that same case.
     */
    @SerializedName("writeContractAndProfile")
    public boolean writeContractAndProfile;
    @SerializedName("academicSchoolYear")
    public String academicSchoolYear;
    @SerializedName("holderProfDate")
    public String holderProfDate;
    @SerializedName("holderProfCode")
    public int holderProfCode;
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
     * Stays 0 when the student data has no academy.
     */
    @SerializedName("universityId")
    public int universityId;
    @SerializedName("mivaRaDocName")
    public String mivaraDocName;
    @SerializedName("couponToken")
    public String couponToken;
    @SerializedName(DEVICE_MANUFACTURER_QUERY_PARAM)
    public final String device_manufacturer = Build.MANUFACTURER;
    @SerializedName(DEVICE_MODEL_CODE_QUERY_PARAM)
    public final String device_model_code = Build.DEVICE;
    @SerializedName(DEVICE_MODEL_NAME_QUERY_PARAM)
    public final String device_model_name = Build.MODEL;
    /**
     * Origin and destination stations are boxed and copied only when the builder holds non-null
     * values.
     */
    @SerializedName("orig_station")
    public Long trainOrigin;
    @SerializedName("des_station")
    public Long trainDestination;
    @SerializedName("bit_reference_key")
    public String bitReferenceKey;
    /**
     * Private; set only via the static setCardDump helper but still serialized by Gson under
     * card_dump.
     */
    @SerializedName("card_dump")
    private EvmeTecCardDump cardDump;
    @SerializedName("holderNumber")
    public Long holderNumber;
    @SerializedName("validationUid")
    public String validation3dsUid;
    @SerializedName("mivara_status")
    public MivaraCardStatus mivaraCardStatus;
    /**
     * Package-private and boxed, so it is written only when setPreOrder received a non-null value.
     */
    @SerializedName("is_pre_order")
    Boolean isPreOrder;


    /**
     * Private constructor; bodies come from RequestBuilder, or from Gson by reflection.
     */
    private BuyContractRequestBody() {
    }

    /**
     * Sets the start date member by given timestamp in milliseconds
     *
     * @param startDateMillis millis timestamp to use as start date
     */
    @Deprecated
    private void setStartDate(long startDateMillis) {
        // A fresh formatter per call avoids sharing the non-thread-safe SimpleDateFormat; in UTC,
        // 86400000 ms formats as 1970-01-02.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate = sdf.format(startDateMillis);
    }

    /**
     * Holds values until build(); setters return the builder for chaining, and build() can be
     * called repeatedly, each time producing a new body.
     */
    public static class RequestBuilder {
        private int contractId;
        private long cardSerial;
        private EvmeTecCardDump card;
        private int numberOfPayments;
        private long startTimestamp;
        private int price;
        private StudentDataV1 studentData;
        private String couponToken;
        private Integer couponInstituteCode;
        private Long trainOrigin;
        private Long trainDestination;
        public String bitReferenceKey;
        private String validation3dsUid;
        private Long holderNumber;
        private String startDateText;
        MivaraCardStatus mivaraCardStatus;
        Boolean preOrder;


        public RequestBuilder setContractId(int contractId) {
            this.contractId = contractId;
            return this;
        }

        public RequestBuilder setCardSerial(long cardSerial) {
            this.cardSerial = cardSerial;
            return this;
        }

        public RequestBuilder setCardDump(EvmeTecCardDump card) {
            this.card = card;
            return this;
        }

        public RequestBuilder setStudentData(StudentDataV1 studentData) {
            this.studentData = studentData;
            return this;
        }

        public RequestBuilder setMivaraCardStatus(MivaraCardStatus mivaraCardStatus) {
            this.mivaraCardStatus = mivaraCardStatus;
            return this;
        }
        public RequestBuilder setPreOrder(Boolean preOrder) {
            this.preOrder = preOrder;
            return this;
        }

        public RequestBuilder setBitReferenceKey(String bitReferenceKey) {
            this.bitReferenceKey = bitReferenceKey;
            return this;
        }

        /**
         * startTimestamp is applied before startDateText, so a text date set through setStartDate2
         * wins when both are present.
         */
        public BuyContractRequestBody build() {
            BuyContractRequestBody body = new BuyContractRequestBody();
            body.contract_id = contractId;
            body.card_serial = cardSerial;
            body.numberOfPayments = numberOfPayments;
            body.couponInstituteCode = couponInstituteCode;
            if (startTimestamp > 0) {
                applyStartDate(body, startTimestamp);
            }
            if (startDateText != null) {
                body.startDate = startDateText;
            }
            if (price > 0) {
                body.price = price;
            }
            // Only with student data are the profile and document fields filled; otherwise
            // writeContractAndProfile stays false and they keep their defaults.
            if (studentData != null) {
                body.writeContractAndProfile = true;
                body.academicSchoolYear = studentData.academicSchoolYear;
                body.holderProfDate = studentData.profileIdToExtendDate;
                body.holderProfCode = studentData.profileIdToExtendId;
                body.firstName = studentData.firstName;
                body.lastName = studentData.lastName;
                body.birthDate = studentData.birthDate;
                body.personalId = studentData.idNumber;
                body.idDocName = studentData.idDocName;
                body.academicDocName = studentData.academicDocName;
                body.studentDocName = studentData.studentDocName;
                // A null academy is skipped, leaving universityId at 0 rather than failing.
                UniversityV1 academy = studentData.academy;
                if (academy != null) {
                    body.universityId = academy.universityId;
                }
                body.mivaraDocName = studentData.mivaRaDocName;
            }
            body.couponToken = couponToken;
            if (this.trainOrigin != null) {
                body.trainOrigin = this.trainOrigin;
            }
            if (this.trainDestination != null) {
                body.trainDestination = this.trainDestination;
            }
            body.bitReferenceKey = bitReferenceKey;
            BuyContractRequestBody.setCardDump(body, card);
            body.holderNumber = holderNumber;
            body.validation3dsUid = validation3dsUid;
            body.mivaraCardStatus = mivaraCardStatus;
            // A null preOrder leaves isPreOrder null, which Gson omits by default.
            body.isPreOrder = preOrder;
            return body;
        }

        /**
         * The int is boxed here, so any call, even with 0, makes couponInstituteCode non-null and
         * sent.
         */
        public RequestBuilder setCouponInstituteCode(int couponInstituteCode) {
            this.couponInstituteCode = couponInstituteCode;
            return this;
        }

        /**
         * Boxed on store, so calling this with 0 still sends holderNumber as 0, while never
         * calling it leaves it null.
         */
        public RequestBuilder setHolderNumber(long holderNumber) {
            this.holderNumber = holderNumber;
            return this;
        }

        /**
         * Takes a preformatted date string that build() copies verbatim, overriding any
         * startTimestamp.
         */
        public RequestBuilder setStartDate2(String startDateText) {
            this.startDateText = startDateText;
            return this;
        }

        /**
         * Only values above zero reach the body; e.g. setPrice(0) leaves the price field null.
         */
        public RequestBuilder setPrice(int price) {
            this.price = price;
            return this;
        }

        public RequestBuilder setValidation3dsUid(String validation3dsUid) {
            this.validation3dsUid = validation3dsUid;
            return this;
        }

        /**
         * Primitive, so 0 is sent when this is never called.
         */
        public RequestBuilder setNumberOfPayments(int numberOfPayments) {
            this.numberOfPayments = numberOfPayments;
            return this;
        }
    }

    /**
     * Static bridge to the private setter, formatting the timestamp in UTC on the given body.
     */
    static void applyStartDate(BuyContractRequestBody body, long startTimestamp) {
        body.setStartDate(startTimestamp);
    }

    /**
     * Assigns the private cardDump of the given body; null leaves it null.
     */
    static void setCardDump(BuyContractRequestBody body, EvmeTecCardDump cardDump) {
        body.cardDump = cardDump;
    }
}
