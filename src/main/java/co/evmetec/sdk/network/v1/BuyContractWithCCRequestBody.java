/*
 * Contract purchase request body that carries a credit card token, expiry, company and issuer
 * alongside contract, coupon, student-profile and 3DS fields; Gson serializes it under the
 * SerializedName keys. Device fields are read from android.os.Build when an instance is
 * constructed. The constructor and the start date setter are private, so no code outside this
 * class can create or fill a body directly; Gson can still create one by reflection.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Build;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Locale;

@Keep
public class BuyContractWithCCRequestBody {
    /**
     * Day-only pattern; combined with UTC it drops the time of day.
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
    @SerializedName("cc_token")
    public String creditCardToken;
    @SerializedName("cc_exp_date")
    public String creditCardExpireDate;
    @SerializedName("cc_credit_company")
    public String creditCardCompany;
    @SerializedName("couponInstituteCode")
    public Integer couponInstituteCode;
    /**
     * Null unless the private setter ran; then a yyyy-MM-dd UTC string.
     */
    @SerializedName("startDate")
    public String startDate;
    /**
     * Boxed, so it is omitted by Gson while null.
     */
    @SerializedName("flexible_credit_value_price")
    public Integer price;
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
     * Primitive, so 0 is sent when unset.
     */
    @SerializedName("universityId")
    public int universityId;
    @SerializedName("mivaRaDocName")
    public String mivaraDocName;
    @SerializedName("cardType")
    public String cardType;
    @SerializedName("couponToken")
    public String couponToken;
    @SerializedName(DEVICE_MANUFACTURER_QUERY_PARAM)
    public final String device_manufacturer = Build.MANUFACTURER;
    @SerializedName(DEVICE_MODEL_CODE_QUERY_PARAM)
    public final String device_model_code = Build.DEVICE;
    @SerializedName(DEVICE_MODEL_NAME_QUERY_PARAM)
    public final String device_model_name = Build.MODEL;
    @SerializedName("issuerCreditCompany")
    public String issuerCreditCompany;
    @SerializedName("holderNumber")
    public long holderNumber;
    /**
     * Private and not exposed by any accessor here, yet Gson still serializes it under card_dump.
     */
    @SerializedName("card_dump")
    private EvmeTecCardDump cardDump;
    @SerializedName("validation3dsUid")
    public String validation3dsUid;

    /**
     * Private no-arg constructor; Gson uses it by reflection, so field initializers such as the
     * Build values still run.
     */
    private BuyContractWithCCRequestBody() {
    }

    /**
     * Sets the start date member by given timestamp in milliseconds
     *
     * @param startDateMillis millis timestamp to use as start date
     */
    @Deprecated
    private void setStartDate(long startDateMillis) {
        // A per-call formatter in UTC; e.g. 0 ms formats as 1970-01-01 whatever the device zone.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate = sdf.format(startDateMillis);
    }
}
