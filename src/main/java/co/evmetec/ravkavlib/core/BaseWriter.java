/*
 * Runs a card write that a remote web service scripts. Each service response holds rows of hex
 * APDUs, which are sent to the card one at a time through the subclass's transceive. The last card
 * reply is posted back to get the next response. writeUsingWebService is the entry point and needs
 * connect and selectApplication to succeed first. The parsed row, row index, step counter and last
 * card reply are fields shared by the helpers. A final success reply is acknowledged on a single
 * background thread, and the outcome is returned as an integer status code.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.NonNull;

import common.CalypsoAppApi;
import common.Logger;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.kobjects.base64.Base64;


public abstract class BaseWriter {

    private static final String LOG_TAG = "BaseWriter";

    private final IndexCallback listener;
    private final CalypsoAppApi session;
    final RemoteInterceptor requestBuilder;
    private final RemoteSamClient webService;
    @NonNull
    private final Executor executor;
    private final long cardNumber;
    private final XmlApduParser parser;
    /**
     * Full reply to the select-application command, status word included, stored by
     * selectApplication so that transmit can replay it.
     */
    byte[] selectResponse;
    /**
     * One-based index of the row of response that is currently parsed into result.
     */
    private int row;
    private XmlApduParser.ParseResult result;
    /**
     * Current web service response whose rows are being walked; replaced after each runTransaction
     * call.
     */
    private RemoteSamWsResult response;
    private boolean statusNineSeen;
    /**
     * Step number sent with each runTransaction call and reported to the listener; it is 1 on a
     * fresh write or the saved channel index on a resume.
     */
    private int writeStep;
    /**
     * Bytes of the card's reply to the most recent APDU, including its trailing two-byte status
     * word.
     */
    private byte[] responseBytes;

    /**
     * Result code returned by writeUsingWebService; helpers set it as a side effect.
     */
    private int status;

    public BaseWriter(CalypsoAppApi session, String host, IndexCallback listener) {
        this.session = session;
        this.listener = listener;

        // One worker thread, so acknowledgements queue in order and writeUsingWebService never
        // waits for them.
        executor = Executors.newSingleThreadExecutor();
        webService = new RemoteSamClient(host);


        parser = new XmlApduParser();
        cardNumber = session.getCardNumber();
        requestBuilder = new RemoteInterceptor(session);
    }

    protected abstract void connect() throws IOException;

    protected abstract boolean transceive(byte[] in, ByteArrayBuilder out);

    private boolean isSelectApplicationRequest(byte[] out) {
        return Arrays.equals(out, MivaRaRequests.requestBytesSelectMivaraApp());

    }

    /**
     * Answers a repeated select-application request from the cached reply without reaching the
     * card; any other command goes to transceive.
     */
    private boolean transmit(byte[] in, ByteArrayBuilder out) {
        if (selectResponse != null && isSelectApplicationRequest(in)) {
            out.appendBytes(selectResponse, 0, selectResponse.length);
            return true;
        }

        return transceive(in, out);
    }

    /**
     * Acknowledges a successful final card reply. An ack is a first row with channel id -1 and
     * pointer "9000". Failures and other replies are only logged, so they never change the status.
     */
    private void sendSuccessWriteToSam(final byte[] postLoadBytes, final String fdate) {

        try {
            Logger.info(LOG_TAG, "asyncSendSuccessWriteToSamWs:sending");
            String responseToSendInBase64 = Base64.encode(postLoadBytes);
            int apduLength = postLoadBytes.length;
            // Pre-increment, so the acknowledgement uses the step after the one that produced the
            // reply.
            RemoteSamWsResult wsCallResult = webService.runTransaction(++writeStep, responseToSendInBase64, apduLength, fdate, cardNumber);

            Logger.info(LOG_TAG, "asyncSendSuccessWriteToSamWs:sent");
            String s;
            if (wsCallResult.isSuccess) {
                XmlApduParser.ParseResult result = parser.parseRow(wsCallResult.response, 1);
                Logger.debug(LOG_TAG, "asyncSendSuccessWriteToSamWs:ParseResults" + result);

                if (result.channelId == -1 && "9000".equals(result.apduPointer)) {
                    Logger.info(LOG_TAG, "sendSuccessWriteToSamWs:sent:ack");
                    return;
                } else {
                    s = "sendSuccessWriteToSamWs:sent:unknown";
                }
            } else {
                s = "sendSuccessWriteToSamWs:sending fail";
            }

            Logger.debug(LOG_TAG, s);
        } catch (RemoteSamWsException | MivaRaWrapperException e) {
            Logger.error(LOG_TAG, "sendSuccessWriteToSamWs:fail", e);
        }
    }

    private void sendSuccessWriteAsync(final byte[] postLoadBytes, final String fdate) {
        Logger.debug(LOG_TAG, "asyncSendSuccessWriteToSamWs");
        executor.execute(() -> sendSuccessWriteToSam(postLoadBytes, fdate));
    }

    /**
     * True when the current row's APDU has more than two bytes and its second byte, the INS
     * position of an ISO 7816 command, is 0x8A.
     */
    private boolean isAuthCommand() {
        if (result.apduPointer == null) {
            return false;
        }

        byte[] apduRequest = HexCodec.decode(result.apduPointer);


        return apduRequest.length > 2 && apduRequest[1] == (byte) 0x8A;
    }

    /**
     * True only when the current row's APDU hex starts with "948e000004" and the card answered
     * with status word 90 00.
     */
    private boolean isSuccessApplyCommand() {
        if (responseBytes == null || responseBytes.length < 2) {
            return false;
        }
        if (result.apduPointer != null && result.apduPointer.startsWith("948e000004")) {
            return responseBytes[responseBytes.length - 2] == (byte) 0x90 && responseBytes[responseBytes.length - 1] == 0x00;
        }

        return false;
    }

    static class MissingResponseException extends Exception {
        public MissingResponseException() {
        }
    }

    private void notifyStep() {
        if (listener != null) {
            listener.onIndexReady(writeStep);
        }
    }

    /**
     * Decodes the current row's hex APDU and sends it. It returns false if there is no APDU or the
     * transmit fails; on success responseBytes holds the reply.
     */
    private boolean writeToCard() {
        if (result.apduPointer == null) {
            Logger.warn(LOG_TAG, "writeToCard nothing to write aborting");
            return false;
        }

        Logger.debug(LOG_TAG, "send receive to card " + result.apduPointer);

        Logger.debug(LOG_TAG, String.format(Locale.ENGLISH, "writing step %d row %d ", writeStep + 1, row));

        ByteArrayBuilder apduResp = new ByteArrayBuilder(256);

        byte[] apduBytes = HexCodec.decode(result.apduPointer);

        if (!transmit(apduBytes, apduResp)) {
            return false;
        }

        responseBytes = apduResp.toByteArray();

        return true;
    }

    /**
     * Sends rows from the current response until a row has channel id -2, then decides the step's
     * outcome. It returns true when the last reply should be posted for another step and false
     * when a success reply ended the write. It throws MissingResponseException when a send failed
     * or no reply exists.
     */
    private boolean processWriteResult()
            throws MivaRaWrapperException, MissingResponseException {
        boolean continueLoop = true;
        while (continueLoop && result.channelId != -2) {
            continueLoop = writeToCard();

            row++;

            // The next row is parsed after each send, so the -2 check in the loop condition always
            // applies to the row following the one just sent.
            result = parser.parseRow(response.response, row);

            Logger.info(LOG_TAG, String.format(Locale.ENGLISH, "parseResult at row %d: ", row) + result);

        }

        if (continueLoop && responseBytes != null) {
            Logger.debug(LOG_TAG, HexCodec.encode(responseBytes));
            notifyStep();

            boolean isSuccessApplyCommand = isSuccessApplyCommand();
            Logger.debug(LOG_TAG, "writeUsingWebServiceProcessResult:isSuccessApplyCommand:" + isSuccessApplyCommand);

            if (isSuccessApplyCommand) {
                sendSuccessWriteAsync(responseBytes, result.fDate);

                // With channel 9 seen the status stays 9000 and later becomes 9009. Otherwise the
                // open-transaction status is added, e.g. 3 gives 9003.
                if (statusNineSeen) {
                    status = 9000;
                } else {
                    status = 9000 + session.getOpenTransactionStatus();
                }

                session.setWriteSessionFlag(true);
                return false;
            }

            return true;
        }

        // Reached when writeToCard returned false or no card reply exists.
        throw new MissingResponseException();

    }

    /**
     * Turns the pointer of a channel -1 row into the status. "9000" adds the open-transaction
     * status and marks the write session. Another number is used as is, and a null or non-numeric
     * pointer gives -2.
     */
    private void handleFinalResult() {
        Logger.debug(LOG_TAG, "web service sent channel id -1, we're done");
        String apduPointer = result.apduPointer;

        if (apduPointer == null) {
            status = -2;
        } else {
            try {
                status = Integer.parseInt(apduPointer);

                if (status == 9000) {
                    status = status + session.getOpenTransactionStatus();
                    session.setWriteSessionFlag(true);
                }

            } catch (NumberFormatException e) {
                status = -2;
            }
        }

    }

    /**
     * Sends the select command straight to the card, bypassing transmit's cache. It succeeds only
     * if the reply ends in the success status word; any other outcome throws.
     */
    protected void selectApplication() throws MivaRaSelectApplicationException {
        ByteArrayBuilder response = new ByteArrayBuilder(256);
        byte[] selectApplicationBytes = MivaRaRequests.requestBytesSelectMivaraApp();

        Logger.debug(LOG_TAG, "sendSelectApplication " + HexCodec.encode(selectApplicationBytes));

        if (transceive(selectApplicationBytes, response)) {
            if (response.getCount() >= 2) {
                byte[] r = response.toByteArray();

                byte[] status = new byte[]{r[r.length - 2], r[r.length - 1]};

                if (Arrays.equals(StatusWords.successStatus, status)) {
                    Logger.debug(LOG_TAG, "sendSelectApplication:success");
                    selectResponse = r;
                    return;
                }
            }
        }

        throw new MivaRaSelectApplicationException();

    }

    /**
     * Returns -3 when connecting fails, no saved session exists, the response is missing or
     * failed, a runTransaction post fails, or ten steps pass without an outcome. It returns 12 on
     * service or wrapper errors. It returns 10001 when a failed step was an auth command, after
     * saving the step for a resume, and 10002 for other failed steps. Otherwise the success or
     * final codes set by the helpers are returned.
     */
    public int writeUsingWebService() throws MivaRaSelectApplicationException {
        Logger.debug(LOG_TAG, "writeUsingWebService");

        status = -3;

        try {
            connect();
        } catch (IOException e) {
            Logger.logException(LOG_TAG, e);
            return status;
        }

        selectApplication();

        // A resume picks up the step index and service response saved earlier rather than taking a
        // fresh response from the session.
        if (session.isResumePreviousWriteSession()) {
            Logger.debug(LOG_TAG, "writeUsingWebService: resume previous session");

            ChannelResult savedWriteSession = CalypsoApp.getInstance().getWriteSession();

            if (savedWriteSession != null) {
                writeStep = savedWriteSession.channelIndex;

                notifyStep();

                response = savedWriteSession.result;
            } else {
                Logger.warn(LOG_TAG, "writeUsingWebServiceResume savedWriteSession == null aborting");
                return status;
            }

        } else {
            writeStep = 1;
            response = session.takeWsResponse();
        }

        if (response == null) {
            Logger.warn(LOG_TAG, "wsResponse is null");
        } else if (response.isSuccess) {
            Logger.debug(LOG_TAG, "open transaction was successful");

            boolean continueLoop = true;

            statusNineSeen = false;

            // Each pass handles one service response. The step cap stops the loop once writeStep
            // reaches 10.
            while (continueLoop && writeStep < 10) {
                try {
                    // start at index 1
                    row = 1;
                    result = parser.parseRow(response.response, row);

                    Logger.debug(LOG_TAG, "parseResult: " + result);

                    // Channel -1 in the first row means the service has finished, so the status is
                    // returned at once and the 9009 adjustment below does not apply.
                    if (result.channelId == -1) {
                        handleFinalResult();
                        return status;
                    }

                    if (result.channelId == 9) {
                        statusNineSeen = true;
                    }

                    continueLoop = processWriteResult();

                    // post apdu to WS
                    if (continueLoop && responseBytes != null) {
                        // Posts the last card reply, Base64-encoded with its length and the row's
                        // fDate, under the next step number; a failed post leaves the status at
                        // -3.
                        String responseToSendInBase64 = Base64.encode(responseBytes);
                        int apduLength = responseBytes.length;

                        response = webService.runTransaction(
                                ++writeStep,
                                responseToSendInBase64,
                                apduLength,
                                result.fDate,
                                cardNumber);

                        if (response.isSuccess) {
                            Logger.debug(LOG_TAG, "send RunTransaction success");
                            continue;
                        } else {
                            Logger.warn(LOG_TAG, "failed to send sendRunTransaction");
                            break;
                        }
                    }

                } catch (RemoteSamWsException | MivaRaWrapperException e) {
                    Logger.error(LOG_TAG, "writeUsingWebService", e);
                    status = 12;
                    break;

                } catch (MissingResponseException e) {
                    Logger.error(LOG_TAG, "writeUsingWebService", e);

                    if (isAuthCommand()) {
                        Logger.debug(LOG_TAG, "WriteUsingWebServiceProcessResultException:isAuthCommand:true");

                        // Saving the step index with a copy of the response lets a later call
                        // resume at this step.
                        ChannelResult channelResult = new ChannelResult(writeStep, response.copy());
                        session.setWriteSession(channelResult);

                        status = 10001;
                        break;
                    } else {
                        Logger.debug(LOG_TAG, "WriteUsingWebServiceProcessResultException:isAuthCommand:false");

                        status = 10002;
                        break;
                    }
                }

            }

            // Marks a success in which a row with channel id 9 was seen.
            if (status == 9000 && statusNineSeen) {
                status = 9009;
            }

            Logger.debug(LOG_TAG, "finish writeUsingWebService:" + status);


        } else {
            Logger.warn(LOG_TAG, "open transaction has failed");
        }

        return status;
    }

}
