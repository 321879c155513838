package co.evmetec.sdk.network.v1;

import P4.c_2;

import android.os.Build;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.MivaraCardStatus;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Keep
public class BuyContractRequestBody {
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DEVICE_MANUFACTURER_QUERY_PARAM = "device_manufacturer";
    public static final String DEVICE_MODEL_CODE_QUERY_PARAM = "device_model_code";
    public static final String DEVICE_MODEL_NAME_QUERY_PARAM = "device_model_name";

    @c_2("contract_id")
    public int contract_id;
    @c_2("card_serial")
    public long card_serial;
    @c_2("numberOfPayments")
    public int numberOfPayments;
    @c_2("couponInstituteCode")
    public Integer couponInstituteCode;
    @c_2("startDate")
    public String startDate;
    @c_2("flexible_credit_value_price")
    public Integer price;
    @c_2("writeContractAndProfile")
    public boolean writeContractAndProfile;
    @c_2("academicSchoolYear")
    public String academicSchoolYear;
    @c_2("holderProfDate")
    public String holderProfDate;
    @c_2("holderProfCode")
    public int holderProfCode;
    @c_2("firstName")
    public String firstName;
    @c_2("lastName")
    public String lastName;
    @c_2("birthDate")
    public String birthDate;
    @c_2("personalId")
    public String personalId;
    @c_2("idDocName")
    public String idDocName;
    @c_2("academicDocName")
    public String academicDocName;
    @c_2("studentDocName")
    public String studentDocName;
    @c_2("universityId")
    public int universityId;
    @c_2("mivaRaDocName")
    public String mivaraDocName;
    @c_2("couponToken")
    public String couponToken;
    @c_2(DEVICE_MANUFACTURER_QUERY_PARAM)
    public final String device_manufacturer = Build.MANUFACTURER;
    @c_2(DEVICE_MODEL_CODE_QUERY_PARAM)
    public final String device_model_code = Build.DEVICE;
    @c_2(DEVICE_MODEL_NAME_QUERY_PARAM)
    public final String device_model_name = Build.MODEL;
    @c_2("orig_station")
    public Long trainOrigin;
    @c_2("des_station")
    public Long trainDestination;
    @c_2("bit_reference_key")
    public String bitReferenceKey;
    @c_2("card_dump")
    private EvmeTecCardDump cardDump;
    @c_2("holderNumber")
    public Long holderNumber;
    @c_2("validationUid")
    public String validation3dsUid;
    @c_2("mivara_status")
    public MivaraCardStatus mivaraCardStatus;
    @c_2("is_pre_order")
    Boolean isPreOrder;


    private BuyContractRequestBody() {
    }

    /**
     * Sets the start date member by given timestamp in milliseconds
     *
     * @param startDateMillis millis timestamp to use as start date
     */
    @Deprecated
    private void setStartDate(long startDateMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
        startDate = sdf.format(startDateMillis);
    }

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
            body.isPreOrder = preOrder;
            return body;
        }

        public RequestBuilder setCouponInstituteCode(int couponInstituteCode) {
            this.couponInstituteCode = couponInstituteCode;
            return this;
        }

        public RequestBuilder setHolderNumber(long holderNumber) {
            this.holderNumber = holderNumber;
            return this;
        }

        public RequestBuilder setStartDate2(String startDateText) {
            this.startDateText = startDateText;
            return this;
        }

        public RequestBuilder setPrice(int price) {
            this.price = price;
            return this;
        }

        public RequestBuilder setValidation3dsUid(String validation3dsUid) {
            this.validation3dsUid = validation3dsUid;
            return this;
        }

        public RequestBuilder setNumberOfPayments(int numberOfPayments) {
            this.numberOfPayments = numberOfPayments;
            return this;
        }
    }

    static void applyStartDate(BuyContractRequestBody body, long startTimestamp) {
        body.setStartDate(startTimestamp);
    }

    static void setCardDump(BuyContractRequestBody body, EvmeTecCardDump cardDump) {
        body.cardDump = cardDump;
    }
}
