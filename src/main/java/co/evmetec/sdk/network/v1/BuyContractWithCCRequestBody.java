package co.evmetec.sdk.network.v1;

import P4.c_2;

import android.os.Build;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Keep
public class BuyContractWithCCRequestBody {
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
    @c_2("cc_token")
    public String creditCardToken;
    @c_2("cc_exp_date")
    public String creditCardExpireDate;
    @c_2("cc_credit_company")
    public String creditCardCompany;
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
    @c_2("cardType")
    public String cardType;
    @c_2("couponToken")
    public String couponToken;
    @c_2(DEVICE_MANUFACTURER_QUERY_PARAM)
    public final String device_manufacturer = Build.MANUFACTURER;
    @c_2(DEVICE_MODEL_CODE_QUERY_PARAM)
    public final String device_model_code = Build.DEVICE;
    @c_2(DEVICE_MODEL_NAME_QUERY_PARAM)
    public final String device_model_name = Build.MODEL;
    @c_2("issuerCreditCompany")
    public String issuerCreditCompany;
    @c_2("holderNumber")
    public long holderNumber;
    @c_2("card_dump")
    private EvmeTecCardDump cardDump;
    @c_2("validation3dsUid")
    public String validation3dsUid;

    private BuyContractWithCCRequestBody() {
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
}
