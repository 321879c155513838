/*
 * Request body reporting a top-up result with token, status, optional result code and client key,
 * stamped with the UTC time when it is built. The card snapshot and card dump are attached later
 * through the setters.
 */
package co.evmetec.sdk.network.v1.requests;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.CardBinarySnapshot;

import java.util.TimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class ChargingStatusRequestBody {
    @SerializedName("topup_token")
    private final String token;
    @SerializedName("topup_status")
    private final int status;
    @SerializedName("topup_result_code")
    private final Integer resultCode;
    @SerializedName("client_key")
    private final String clientKey;
    /**
     * This key is camelCase, unlike the snake_case keys around it, so the snapshot goes out under
     * cardBinarySnapshot.
     */
    @SerializedName("cardBinarySnapshot")
    private CardBinarySnapshot cardBinarySnapshot;
    @SerializedName("card_dump")
    private EvmeTecCardDump cardDump;
    @SerializedName("time_stamp")
    private final String timeStamp;

    public ChargingStatusRequestBody(String token, int status, Integer resultCode, String clientKey) {
        this.token = token;
        this.status = status;
        this.resultCode = resultCode;
        this.clientKey = clientKey;

        // Same 17-digit yyyyMMddHHmmssSSS UTC stamp as the refund status body, taken when the
        // object is built; 23:59:59.999 UTC ends in 235959999.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        this.timeStamp = sdf.format(new Date());
    }

    public void setCardBinarySnapshot(CardBinarySnapshot cardBinarySnapshot) {
        this.cardBinarySnapshot = cardBinarySnapshot;
    }

    public void setCardDump(EvmeTecCardDump cardDump) {
        this.cardDump = cardDump;
    }
}
