package co.evmetec.sdk.network.v1.requests;

import androidx.annotation.Keep;

import co.evmetec.ravkavlib.core.EvmeTecCardDump;
import co.evmetec.sdk.network.v1.models.CardBinarySnapshot;

import j$.util.DesugarTimeZone;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@Keep
public class CancellationStatusRequestBody {
    @P4.c_2("refund_topup_token")
    private final String token;
    @P4.c_2("refund_topup_status")
    private final int status;
    @P4.c_2("refund_topup_result_code")
    private final Integer resultCode;
    @P4.c_2("card_binary_snapshot")
    private CardBinarySnapshot cardBinarySnapshot;
    @P4.c_2("card_dump")
    private EvmeTecCardDump cardDump;
    @P4.c_2("time_stamp")
    private final String timeStamp;

    public CancellationStatusRequestBody(String token, int status, Integer resultCode) {
        this.token = token;
        this.status = status;
        this.resultCode = resultCode;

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
