/*
 * Opens a remote write transaction. It sends the stored card records and the card number to the
 * remote SAM service, stores the response in the shared CalypsoAppApi state, and checks the first
 * row of that response. All the public entry points run the same private call and differ only in
 * the service id and in how storage errors reach the caller. The call clears the previous result
 * first, which in CalypsoApp also drops any stored write session.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import common.CalypsoAppApi;
import common.Logger;

/**
 * Helper class that manages the open transaction call.
 */
@Keep
public class OpenTransaction {

    /**
     * Service ids passed as the serviceId argument and sent to the service unchanged.
     */
    public static final int TRANSACTION_TYPE_WRITE_CONTRACT = 5;
    public static final int TRANSACTION_TYPE_CANCEL_CONTRACT = 9;
    public static final int TRANSACTION_TYPE_RENEW = 10;
    public static final int TRANSACTION_TYPE_WRITE_PROFILE_STUDENT_FLOW = 13;
    public static final int TRANSACTION_TYPE_WRITE_PROFILE_NEW = 14;
    public static final int TRANSACTION_TYPE_STORE_VALUE_FIX = 16;

    private static final String TAG = "OpenTransaction";
    private CalypsoAppApi calypsoAppI;



    public OpenTransaction(CalypsoAppApi calypsoAppI) {
        this.calypsoAppI = calypsoAppI;
    }

    /**
     * The deprecated wrappers turn a storage failure into a false return, while service failures
     * still propagate as RemoteSamWsException.
     */
    @Deprecated
    public boolean openTransaction(String serviceUrl, String rkToken) throws RemoteSamWsException {
        try {
            openTransactionCall(serviceUrl, rkToken,TRANSACTION_TYPE_WRITE_CONTRACT);
        } catch (RKStorageException exception) {
            Logger.logException(TAG, exception);
            return false;
        }
        return true;
    }

    /**
     * Unlike the deprecated wrappers, this method throws both kinds of failure to the caller.
     */
    public void openTransaction(String serviceUrl, String rkToken,int serviceId)
            throws RemoteSamWsException, RKStorageException {
        openTransactionCall(serviceUrl, rkToken,serviceId);
    }
    @Deprecated
    public boolean openTransactionContractCancellation(String serviceUrl, String rkToken) throws RemoteSamWsException {
        try {
            openTransactionCall(serviceUrl, rkToken,TRANSACTION_TYPE_CANCEL_CONTRACT);
        } catch (RKStorageException exception) {
            Logger.logException(TAG, exception);
            return false;
        }
        return true;
    }

    @Deprecated
    public boolean openTransactionPersonalization(String serviceUrl, String rkToken) throws RemoteSamWsException {
        try {
            openTransactionCall(serviceUrl, rkToken,TRANSACTION_TYPE_WRITE_PROFILE_STUDENT_FLOW);
        } catch (RKStorageException exception) {
            Logger.logException(TAG, exception);
            return false;
        }
        return true;
    }

    /**
     * Sends the stored card dump to the remote SAM service and stores its response.
     */
    private void openTransactionCall(@NonNull String serviceUrl, @NonNull String rkToken, int serviceId)
            throws RemoteSamWsException, RKStorageException {
        // Cleared before any check, so a failed call never leaves the previous transaction's
        // result in place.
        calypsoAppI.setOpenTransactionInPtrResult(null);
        // Argument problems raise unchecked exceptions, unlike the checked ones used for storage
        // and service failures; an empty token counts as missing.
        if (serviceUrl == null)
            throw new RuntimeException("missing serviceUrl");
        if (rkToken == null || rkToken.equals(""))
            throw new RuntimeException("missing rk token");
        RemoteSamClient samClient = new RemoteSamClient(serviceUrl);
        String cardDump =        calypsoAppI.getRecordsDump();
        // Null when no card storage or raw data is stored.
        if (cardDump == null) {
            Logger.logFailure(TAG, "failed get cardDump");
            throw new RKStorageException("failed get cardDump");
        }
        Long cardNumber = calypsoAppI.getCardNumber();
        if (cardNumber == null) {
            throw new RKStorageException("failed cardNumber");
        }
            RemoteSamWsResult wsResponse = samClient.openTransaction(1, serviceId, rkToken
                    , -1, cardNumber,cardDump,CalypsoApp.getVersion());
        if (!wsResponse.isSuccess) {
            Logger.logFailure(TAG, "failed to send open transaction");
            throw new RemoteSamWsException("failed to send open transaction");
        }
        // Stored before the response is parsed, so a response that is then rejected can still be
        // taken with takeWsResponse.
        calypsoAppI.setWsResponse(wsResponse);
        final XmlApduParser parser = new XmlApduParser();
        try {
            final XmlApduParser.ParseResult parsed = parser.parseRow(wsResponse.response, 1);
            // The status is set before validation, so a rejected response still leaves its channel
            // id as the status.
            calypsoAppI.setOpenTransactionStatus(parsed.channelId);
            Logger.logInfo(TAG, "openTransactionCall:" + parsed.toString());
            // Channel id -1 carries a final result: an apduPointer of "3" stores 3, a missing
            // pointer stores null, and a non-numeric pointer fails the call.
            if (parsed.channelId == -1) {
                Integer result = null;
                try {
                    result = parsed.apduPointer != null ? Integer.parseInt(parsed.apduPointer) : null;
                } catch (NumberFormatException e) {
                    throw new RemoteSamWsException("failed to get result", e);
                }
                calypsoAppI.setOpenTransactionInPtrResult(result);
            } else if (parsed.fDate == null || parsed.channelId == -2
                    || parsed.apduLength == 0 || parsed.apduPointer == null) {
                // Any other channel id is accepted only if it is not -2 and the response has a
                // date, a non-zero APDU length and an APDU pointer.
                throw new RemoteSamWsException("response not valid");
            }

        } catch (MivaRaWrapperException e) {
            // Parser errors are rethrown as service errors, so callers handle a single exception
            // type for bad responses.
            Logger.logError(TAG, "openTransaction Fail", e);
            throw new RemoteSamWsException("response not valid", e);
        }
    }
}
