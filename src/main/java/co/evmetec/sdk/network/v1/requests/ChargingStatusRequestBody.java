package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.CardBinarySnapshot;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class ChargingStatusRequestBody {
    @P4.c_2("topup_token")
    private final String token;
    @P4.c_2("topup_status")
    private final int status;
    @P4.c_2("topup_result_code")
    private final Integer resultCode;
    @P4.c_2("client_key")
    private final String clientKey;
    @P4.c_2("cardBinarySnapshot")
    private CardBinarySnapshot cardBinarySnapshot;
    @P4.c_2("card_dump")
    private EvmeTecCardDump cardDump;
    @P4.c_2("time_stamp")
    private final String timeStamp;

    public ChargingStatusRequestBody(String token, int status, Integer resultCode, String clientKey) {
        this.token = token;
        this.status = status;
        this.resultCode = resultCode;
        this.clientKey = clientKey;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ENGLISH);
        sdf.setTimeZone(DesugarTimeZone.getTimeZone("UTC"));
        this.timeStamp = sdf.format(new Date());
    }

    public void setCardBinarySnapshot(CardBinarySnapshot cardBinarySnapshot) {
        this.cardBinarySnapshot = cardBinarySnapshot;
    }

    public void setCardDump(EvmeTecCardDump cardDump) {
        this.cardDump = cardDump;
    }
}
