/*
 * Request body for a contract purchase that carries a coupon token; CouponRequestBuilder collects
 * the values and build() copies them into a new body, which Gson serializes under the
 * SerializedName keys. The three device fields are read from android.os.Build when the body is
 * constructed, so callers never set them. A start date can arrive as a millisecond timestamp,
 * which is formatted as a UTC yyyy-MM-dd string.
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
public class BuyContractCodeCouponRequestBody {
    /**
     * Day-only pattern; with the UTC zone set in setStartDate, any time of day is dropped.
     */
    private static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final String DEVICE_MANUFACTURER_QUERY_PARAM = "device_manufacturer";
    public static final String DEVICE_MODEL_CODE_QUERY_PARAM = "device_model_code";
    public static final String DEVICE_MODEL_NAME_QUERY_PARAM = "device_model_name";

    @SerializedName("contract_id")
    public int contract_id;
    @SerializedName("card_serial")
    public long card_serial;
    @SerializedName("startDate")
    public String startDate;
    @SerializedName("flexible_credit_value_price")
    public Integer price;
    @SerializedName(DEVICE_MANUFACTURER_QUERY_PARAM)
    public final String device_manufacturer = Build.MANUFACTURER;
    @SerializedName(DEVICE_MODEL_CODE_QUERY_PARAM)
    public final String device_model_code = Build.DEVICE;
    @SerializedName(DEVICE_MODEL_NAME_QUERY_PARAM)
    public final String device_model_name = Build.MODEL;
    /**
     * Private, so it is only assigned through the static setCardDump helper; Gson still writes it
     * under card_dump.
     */
    @SerializedName("card_dump")
    private EvmeTecCardDump cardDump;
    @SerializedName("couponToken")
    public String couponToken;
    @SerializedName("holderNumber")
    public long holderNumber;
    @SerializedName("mivara_status")
    public MivaraCardStatus mivaraCardStatus;

    /**
     * Private so bodies come from the builder; Gson can still create one by reflection when
     * reading JSON.
     */
    private BuyContractCodeCouponRequestBody() {
    }

    /**
     * Sets the start date member by given timestamp in milliseconds
     *
     * @param startDateMillis millis timestamp to use as start date
     */
    @Deprecated
    private void setStartDate(long startDateMillis) {
        // A formatter made per call is never shared, as SimpleDateFormat is not thread-safe; UTC
        // keeps the date independent of the device zone, e.g. 0 gives 1970-01-01.
        SimpleDateFormat sdf = new SimpleDateFormat(DATE_PATTERN, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        startDate = sdf.format(startDateMillis);
    }

    /**
     * Collects values in its own fields; nothing reaches a body until build() runs, and each
     * build() makes a fresh body.
     */
    public static class CouponRequestBuilder {
        private int contractId;
        private long cardSerial;
        private long startTimestamp;
        private EvmeTecCardDump card;
        private MivaraCardStatus mivaraCardStatus;
        private String startDateText;
        private int price;
        private String couponToken;
        public long holderNumber;

        public CouponRequestBuilder setContractId(int contractId) {
            this.contractId = contractId;
            return this;
        }

        public CouponRequestBuilder setCardSerial(long cardSerial) {
            this.cardSerial = cardSerial;
            return this;
        }

        public CouponRequestBuilder setCardDump(EvmeTecCardDump card) {
            this.card = card;
            return this;
        }

        public CouponRequestBuilder setMivaraCardStatus(MivaraCardStatus mivaraCardStatus) {
            this.mivaraCardStatus = mivaraCardStatus;
            return this;
        }

        public CouponRequestBuilder setCouponToken(String couponToken) {
            this.couponToken = couponToken;
            return this;
        }

        /**
         * The timestamp is applied first and startDateText, when non-null, overwrites it; a
         * non-positive price leaves the boxed price null so Gson omits it by default, while
         * holderNumber is always sent, as 0 if unset.
         */
        public BuyContractCodeCouponRequestBody build() {
            BuyContractCodeCouponRequestBody body = new BuyContractCodeCouponRequestBody();
            body.contract_id = contractId;
            body.card_serial = cardSerial;
            if (startTimestamp > 0) {
                applyStartDate(body, startTimestamp);
            }
            if (startDateText != null) {
                body.startDate = startDateText;
            }
            if (price > 0) {
                body.price = price;
            }
            body.couponToken = couponToken;
            BuyContractCodeCouponRequestBody.setCardDump(body, card);
            body.holderNumber = holderNumber;
            body.mivaraCardStatus = mivaraCardStatus;
            return body;
        }

        public CouponRequestBuilder setHolderNumber(long holderNumber) {
            this.holderNumber = holderNumber;
            return this;
        }

        /**
         * Sets the start date member by given timestamp in milliseconds
         *
         * @param startTimestamp millis timestamp to use as start date
         */
        @Deprecated
        public CouponRequestBuilder setStartTimestamp(long startTimestamp) {
            // Only values above zero take effect in build(); zero or negative leaves startDate
            // unset.
            this.startTimestamp = startTimestamp;
            return this;
        }
    }

    /**
     * Bridge to the private setter, formatting the timestamp as a UTC date string on the given
     * body.
     */
    static void applyStartDate(BuyContractCodeCouponRequestBody body, long startTimestamp) {
        body.setStartDate(startTimestamp);
    }

    /**
     * Writes the private cardDump field of the given body; a null dump leaves the field null.
     */
    static void setCardDump(BuyContractCodeCouponRequestBody body, EvmeTecCardDump cardDump) {
        body.cardDump = cardDump;
    }
}
