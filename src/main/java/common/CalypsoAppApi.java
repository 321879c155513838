package common;

import co.evmetec.ravkavlib.core.CardCommandBuffer;
import co.evmetec.ravkavlib.core.ChannelResult;
import co.evmetec.ravkavlib.core.MivaRaCardStorage;
import co.evmetec.ravkavlib.core.RemoteSamWsResult;

/**
 * The session state that the card reader and the writers share: the card read last and the remote SAM
 * transaction in progress (CalypsoApp).
 */
public interface CalypsoAppApi {
    MivaRaCardStorage getMivaRaCardStorage();

    void resetCardStorage();

    Long getCardNumber();

    String getRecordsDump();

    int getOpenTransactionStatus();

    void setOpenTransactionStatus(int openTransactionStatus);

    void setOpenTransactionInPtrResult(Integer openTransactionInPtrResult);

    void setWsResponse(RemoteSamWsResult wsResponse);

    RemoteSamWsResult takeWsResponse();

    void setWriteSession(ChannelResult writeSession);

    boolean isResumePreviousWriteSession();

    void setWriteSessionFlag(boolean writeSessionFlag);

    /** applies the records written in a closed secure session to the stored card */
    void postWriteUpdate(CardCommandBuffer commandBuffer);
}
