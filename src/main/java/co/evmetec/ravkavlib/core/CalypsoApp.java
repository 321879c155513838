/*
 * Holds, in one process-wide instance, the card data read from the card and the state of a remote
 * write: the open-transaction result and status, the web service response and the write session.
 * Readers and writers obtain it through getInstance, so every caller shares the same fields. Card
 * data lives in a MivaRaCardStorage that exists only after resetCardStorage; until then every dump
 * method returns null. After a write, postWriteUpdate replays the written records onto the stored
 * raw data so later dumps match the card. getRecordsDump produces the hex that is sent when a
 * transaction is opened.
 */
package co.evmetec.ravkavlib.core;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import app.mivara.MivaRaRecord;
import co.evmetec.ravkavlib.LogI;

import common.CalypsoAppApi;
import common.Logger;
import model.RavKavEvent;

import java.util.ArrayList;

/**
 * Inter session storage
 */
public class CalypsoApp implements CalypsoAppApi {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and all callers see
     * the same state.
     */
    private static final CalypsoApp instance = new CalypsoApp();

    /**
     * Only resetCardStorage assigns this field, so it stays null until then; each dump and getter
     * below checks for that and returns null.
     */
    @Keep
    private MivaRaCardStorage mivaRaCardStorage;

    /**
     * Result pointer from a final open-transaction response; null when it has been cleared or the
     * response carried none.
     */
    private Integer openTransactionInPtrResult;
    private int openTransactionStatus;
    /**
     * Holds one web service response until takeWsResponse consumes it.
     */
    private RemoteSamWsResult wsResponse;
    private ChannelResult writeSession;
    /**
     * Can be true only while a write session is stored; see setResumePreviousWriteSession.
     */
    private boolean resumePreviousWriteSession = false;

    private boolean writeSessionFlag;


    @Keep
    public static CalypsoApp getInstance() {
        return instance;
    }

    public static String getVersion() {
        return "1.10";
    }

    @Keep
    public void setEnableLoggin(boolean enable) {
        // Sets a static flag on Logger, so it switches logging for every user of that class, not
        // just for this instance.
        Logger.enabled = enable;
    }


    @Keep
    public void setLogger(LogI loggerInstance) {
        Logger.setLogger(loggerInstance);
    }

    /**
     * card storage , mutable object
     */
    @Override
    @Keep
    public MivaRaCardStorage getMivaRaCardStorage() {
        return mivaRaCardStorage;
    }

    @Override
    public void resetCardStorage() {
        mivaRaCardStorage = new MivaRaCardStorage();
    }


    @Override
    @Keep
    public Long getCardNumber() {
        // Returns null rather than throwing when there is no storage or no card number; the
        // open-transaction call treats that null as a storage error.
        if (mivaRaCardStorage == null) {
            return null;
        }
        if (mivaRaCardStorage.mivaraCardNumber == null) {
            return null;
        }
        return mivaRaCardStorage.mivaraCardNumber.getSerial();
    }

    /**
     * open transaction status
     */
    @Override
    public int getOpenTransactionStatus() {
        return openTransactionStatus;
    }


    @Override
    public void setOpenTransactionStatus(int openTransactionStatus) {
        this.openTransactionStatus = openTransactionStatus;
    }


    /**
     * Any new result, including the null set at the start of each open-transaction call, discards
     * the stored write session and turns resuming off, so a later write cannot resume a session
     * from an earlier transaction.
     */
    @Override
    public void setOpenTransactionInPtrResult(Integer openTransactionInPtrResult) {
        this.openTransactionInPtrResult = openTransactionInPtrResult;
        // invalidate last write session
        writeSession = null;
        setResumePreviousWriteSession(false);
    }

    @Keep
    public Integer getOpenTransactionInPtrResult() {
        return openTransactionInPtrResult;
    }

    /**
     * return dump of the stored card
     */
    @Keep
    public EvmeTecCardDump getCardDumpEvmeTec() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        // The card number comes from getCardNumber and may be null if no serial was read.
        return new CardDumpBuilder(mivaRaCardStorage.raw, getCardNumber()).buildEvmeTecDump();
    }


    @Keep
    public ShamashCardDump getCardDumpShamash() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw, getCardNumber()).buildShamashDump();
    }

    @Keep
    public ArrayList<EvmeTecCardDump> getExtraCardDumpsEvmeTec() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        ArrayList<MivaRaCardStorage.RawCardData> intermediateRaw = mivaRaCardStorage.intermediateRaw;
        // Returns null rather than an empty list when postWriteUpdate recorded no snapshot;
        // otherwise there is one dump per snapshot, in the order the events were written.
        if (intermediateRaw == null || intermediateRaw.isEmpty()) return null;

        ArrayList<EvmeTecCardDump> dumps = new ArrayList<>();
        for (MivaRaCardStorage.RawCardData item : mivaRaCardStorage.intermediateRaw) {
            EvmeTecCardDump cardDump = new CardDumpBuilder(item, getCardNumber()).buildEvmeTecDump();
            dumps.add(cardDump);
        }
        return dumps;
    }


    /**
     * returns the stored web service response and clears it
     */
    @Override
    public RemoteSamWsResult takeWsResponse() {
        Logger.logDebug("CalypsoApp", "takeOpenTransActionResponse");
        // The field is reset to null, so a second call with no setWsResponse in between returns
        // null.
        RemoteSamWsResult val = wsResponse;
        wsResponse = null;
        return val;
    }

    /**
     * Applies each written command to the stored raw records in buffer order, then decodes the
     * storage again. It does nothing if there are no commands, no storage or no raw data.
     */
    @Override
    public void postWriteUpdate(@NonNull CardCommandBuffer commandBuffer) {
        Logger.logDebug("CalypsoApp", "postWriteUpdate");
        if (commandBuffer.commands == null) return;
        if (getMivaRaCardStorage() == null) return;
        // This is the stored raw data itself, not a duplicate, so the commands below are applied
        // to it directly.
        MivaRaCardStorage.RawCardData copy = getMivaRaCardStorage().raw;
        if (copy == null) return;

        // Reset before the loop, so the snapshots and the last contract index describe only this
        // write.
        getMivaRaCardStorage().intermediateRaw = null;
        getMivaRaCardStorage().lastContractWriteIndex = null;

        short cancelContractIndex = 0;
        boolean needCopy = false;

        for (CardCommandBuffer.Command pendingRecord : commandBuffer.commands) {
            Logger.logDebug("CalypsoApp", "postWriteUpdate: pendingRecord.recordType:" + pendingRecord.type);
            // A snapshot is taken at the start of the command that follows an event, so it holds
            // the state up to and including that event but not the next command. For commands
            // [contract 2, event, counters], one snapshot holds contract 2 and the event but not
            // the new counters. An event that is the last command adds no snapshot.
            if (needCopy) {
                needCopy = false;
                if (getMivaRaCardStorage().intermediateRaw == null) {
                    getMivaRaCardStorage().intermediateRaw = new ArrayList<>();
                }
                MivaRaCardStorage.RawCardData state = copy.copy();
                Logger.logDebug("CalypsoApp", "postWriteUpdate: cancelContractIndex:" + cancelContractIndex);
                // If the preceding event was a cancellation, the snapshot has the counter for that
                // event's contract pointer cleared; the index is then reset so it affects only one
                // snapshot.
                if (cancelContractIndex > 0) {
                    state.clearCounter(cancelContractIndex);
                    cancelContractIndex = 0;
                }
                getMivaRaCardStorage().intermediateRaw.add(state);
            }
            switch (pendingRecord.type) {
                case 0:
                    // Records which contract was written so that lastContractDump can return it;
                    // when there are several contract commands, the last one wins.
                    getMivaRaCardStorage().lastContractWriteIndex = pendingRecord.index;
                    copy.setContract(pendingRecord.data, pendingRecord.index);
                    break;
                case 1:
                    copy.setEnvironment(pendingRecord.data);
                    break;
                case 2:
                    needCopy = true;
                    copy.addEvent(pendingRecord.data);
                    EventDecoder eventDecoder = new EventDecoder(false);
                    try {
                        Logger.logDebug("CalypsoApp", "postWriteUpdate decoding event");
                        RavKavEvent mivaRaEvent = (RavKavEvent) eventDecoder.decode(pendingRecord.index, pendingRecord.data);
                        Logger.logDebug("CalypsoApp", "postWriteUpdate mivara event circumstance code:" + mivaRaEvent.circumstances);
                        // Circumstance code 9 is the one the code logs as a cancellation; its
                        // contract pointer is kept for the next snapshot.
                        if (mivaRaEvent.circumstances == 9) {
                            cancelContractIndex = mivaRaEvent.contractPointer;
                            Logger.logDebug("CalypsoApp", "postWriteUpdate mivara event circumstance cancellation");
                        }
                    } catch (MivaRaException e) {
                        // A decode failure only skips the cancellation check; the event itself has
                        // already been added.
                        Logger.logWarning("CalypsoApp", "postWriteUpdate decoding event fail", e);
                    }

                    break;
                case 5:
                    copy.setContractListEntry(pendingRecord.data, pendingRecord.index);
                    break;
                case 4:
                    copy.setCounters(pendingRecord.data);
                    break;
                case 3:
                    copy.setSpecialEvent(pendingRecord.data);
                    break;
            }

        }
        // Decode failures are logged, not thrown, so the caller of a write sees no error from this
        // step.
        try {
            getMivaRaCardStorage().decode();
        } catch (MivaRaException e) {
            Logger.logException("CalypsoApp", e);
        }
    }

    @Override
    public void setWsResponse(RemoteSamWsResult wsResponse) {
        Logger.logDebug("CalypsoApp", "setWsResponse");
        this.wsResponse = wsResponse;
    }

    @Override
    public void setWriteSession(ChannelResult writeSession) {
        this.writeSession = writeSession;
    }

    public ChannelResult getWriteSession() {
        return writeSession;
    }

    @Keep
    public String environmentDump() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getEnvironment();
    }

    @Keep
    public String contractDump(int index) {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getContract(index);

    }

    @Keep
    public String contractListDump() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getCardContractList();

    }

    @Keep
    public String eventDump(int index) {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getEvent(index);
    }

    @Keep
    public String specialEventDump(int index) {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getSpecialEvent(index);
    }

    @Keep
    public String counterDump() {
        if (mivaRaCardStorage == null) {
            return null;
        }
        return new CardDumpBuilder(mivaRaCardStorage.raw).getCounters();
    }

    /**
     * Concatenates the hex of the environment, contract, event, special event and counter records
     * in that order, with no separator; contract list records are not included. The
     * open-transaction request sends this string as the card dump.
     */
    @Override
    public String getRecordsDump() {
        if (mivaRaCardStorage == null || mivaRaCardStorage.raw == null) {
            return null;
        }
        ArrayList<MivaRaRecord> records = new ArrayList<>();
        records.addAll(mivaRaCardStorage.raw.environmentRecords);
        records.addAll(mivaRaCardStorage.raw.contractRecords);
        records.addAll(mivaRaCardStorage.raw.eventRecords);
        records.addAll(mivaRaCardStorage.raw.specialEventRecords);
        records.addAll(mivaRaCardStorage.raw.counterRecords);
        StringBuilder sb = new StringBuilder();
        for (MivaRaRecord item : records) {
            sb.append(HexCodec.encode(item.getReader().toByteArray()));
        }
        return sb.toString();
    }

    /**
     * The index is one-based: 1 reads the first contract list record.
     */
    @Deprecated
    @Keep
    public String contractListDump(int index) {
        if (getMivaRaCardStorage() == null) return null;
        if (getMivaRaCardStorage().raw == null) return null;
        return HexCodec.encode(getMivaRaCardStorage().raw.contractListRecords.get(index - 1)
                .getReader().toByteArray());
    }


    @Keep
    public String lastContractDump() {
        if (getMivaRaCardStorage() == null) return null;
        if (getMivaRaCardStorage().raw == null) return null;
        // Returns null until postWriteUpdate has handled a contract command; the stored index is
        // one-based, so index 3 reads list element 2.
        if (getMivaRaCardStorage().lastContractWriteIndex == null) return null;
        return HexCodec.encode(getMivaRaCardStorage().raw.contractRecords.get(getMivaRaCardStorage().lastContractWriteIndex - 1)
                .getReader().toByteArray());
    }

    @Keep
    public Integer getLastContractIndex() {
        if (getMivaRaCardStorage() == null) return null;
        return getMivaRaCardStorage().lastContractWriteIndex;
    }

    @Override
    public void setWriteSessionFlag(boolean writeSessionFlag) {
        this.writeSessionFlag = writeSessionFlag;
    }


    @Override

    public boolean isResumePreviousWriteSession() {
        return resumePreviousWriteSession;
    }

    @Keep
    public void setResumePreviousWriteSession(boolean useOldSession) {
        // Resuming is enabled only when a write session is stored; asking for it with no session
        // leaves the flag false.
        this.resumePreviousWriteSession = useOldSession && getWriteSession() != null;
    }
}
