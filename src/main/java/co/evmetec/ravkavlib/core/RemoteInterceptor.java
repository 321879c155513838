/*
 * Watches each APDU sent to the card together with its response, and records the data of
 * successful record writes made inside a secure session. intercept splits the command into CLA,
 * INS, P1, P2 and payload, and flags the command as successful when the response ends with the
 * success status word. It then dispatches on INS, fully only for CLA -108. A successful auth opens
 * a fresh CardCommandBuffer, successful writes append their payloads to it, and a successful
 * close-session passes it to the callback's postWriteUpdate and drops it. The parts of the last
 * command stay in fields between calls, so commands must be fed one at a time in the order sent.
 */
package co.evmetec.ravkavlib.core;

import java.util.Arrays;

import common.CalypsoAppApi;
import common.Logger;

public class RemoteInterceptor {
    /**
     * Exists only from a successful auth until the next successful close-session, and each record
     * helper does nothing while it is null.
     */
    private CardCommandBuffer commandBuffer;
    private CalypsoAppApi callback;
    private byte cla;
    private byte ins;
    private byte p1;
    private byte p2;
    /**
     * True only while handling a command whose response ended with the success status, and cleared
     * at the start of every intercept call.
     */
    private boolean sessionActive;
    private byte[] payload;
    /**
     * P1 taken as a signed byte and used as the record number for contract and special-event
     * entries.
     */
    private int index;

    public RemoteInterceptor(CalypsoAppApi callback) {
        this.callback = callback;
    }

    private void recordEventWrite() {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addEvent(this.payload);
        }
    }

    private void recordContractWrite(int index) {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addContractEntry(index, this.payload);
        }
    }

    /**
     * A successful close hands the buffer over and nulls it, so later writes are not recorded
     * until another successful auth.
     */
    private void applyPending() {
        String str;
        if (!this.sessionActive || this.commandBuffer == null) {
            str = "\tapplyPending fail";
        } else {
            this.callback.postWriteUpdate(this.commandBuffer);
            clearSession();
            str = "\tapplyPending success";
        }
        Logger.debug("MivaRaRemoteInterceptor", str);
    }

    private void recordSpecialEventWrite(int index) {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addSpecialEventEntry(index, this.payload);
        }
    }

    private void clearSession() {
        this.commandBuffer = null;
    }

    private void interceptCloseSession() {
        Logger.debug("MivaRaRemoteInterceptor", "\tintercept Close Secure Session");
        applyPending();
    }

    /**
     * A successful auth replaces any existing buffer, dropping writes not yet passed on, while a
     * failed one leaves it untouched.
     */
    private void interceptAuth() {
        Logger.debug("MivaRaRemoteInterceptor", "\tinterceptAuth");
        if (this.sessionActive) {
            this.commandBuffer = new CardCommandBuffer();
        }
    }

    private void interceptBlock() {
        Logger.verbose("MivaRaRemoteInterceptor", "\tinterceptBlock");
    }

    private void interceptMivara() {
        Logger.verbose("MivaRaRemoteInterceptor", "\tinterceptMivara");
        // INS values not listed here are ignored.
        byte b = this.ins;
        if (b == -92) {
            interceptSelect();
        } else if (b == -78) {
            interceptRead();
        } else if (b == -36) {
            interceptWrite();
        } else if (b == -30) {
            interceptWriteEvent();
        } else if (b == -118) {
            interceptAuth();
        } else if (b == -114) {
            interceptCloseSession();
        } else if (b == 4) {
            interceptBlock();
        }
    }

    /**
     * Reads are only logged: P2 names the record kind, and any other P2 logs nothing beyond the
     * entry line.
     */
    private void interceptRead() {
        String str;
        Logger.verbose("MivaRaRemoteInterceptor", "\tinterceptRead");
        byte b = this.p2;
        if (b == -52) {
            str = "\t\tread counters command";
        } else if (b == 60) {
            str = "\t\tread environment command";
        } else if (b == 68) {
            StringBuilder sb = new StringBuilder();
            sb.append("\t\tread event command at index");
            sb.append(this.index);
            str = sb.toString();
        } else if (b != 76) {
            return;
        } else {
            StringBuilder sb2 = new StringBuilder();
            sb2.append("\t\tread contract command at index");
            sb2.append(this.index);
            str = sb2.toString();
        }
        Logger.verbose("MivaRaRemoteInterceptor", str);
    }

    private void interceptSelect() {
        String str;
        Logger.verbose("MivaRaRemoteInterceptor", "\tinterceptSelect");
        byte b = this.p1;
        if (b == 2) {
            str = "\t\tinterceptSelectBlock";
        } else if (b != 4) {
            return;
        } else {
            str = "\t\tinterceptSelectApplication";
        }
        Logger.verbose("MivaRaRemoteInterceptor", str);
    }

    /**
     * P2 picks the record kind: -52 counters, -20 special event, -12 contract list, 60 environment
     * and 76 contract, and any other value is only logged. Special-event and contract entries take
     * P1 as their index.
     */
    private void interceptWrite() {
        StringBuilder sb;
        String str;
        String str2 = "MivaRaRemoteInterceptor";
        byte b = this.p2;
        if (b == -52) {
            Logger.debug(str2, "\twrite counters command");
            recordCounters();
        } else if (b == -20) {
            sb = new StringBuilder();
            sb.append("\twrite specialEvent command at:");
            sb.append(this.index);
            str = sb.toString();
            Logger.debug(str2, str);
            recordSpecialEventWrite(this.index);
        } else if (b != -12) {
            if (b != 60) {
                if (b != 76) {
                    sb = new StringBuilder();
                    sb.append("\twrite command at:");
                    sb.append(this.index);
                    str = sb.toString();
                    Logger.verbose(str2, str);
                } else {
                    sb = new StringBuilder();
                    sb.append("\twrite contract command at:");
                    sb.append(this.index);
                    str = sb.toString();
                    Logger.debug(str2, str);
                    recordContractWrite(this.index);
                }
            } else {
                Logger.debug(str2, "\twrite environment command");
                recordEnvironment();
            }
        } else {
            Logger.debug(str2, "\twrite contractList command");
            recordContractList();
        }
    }

    /**
     * Recorded without looking at P1 or P2, and events always go in with index 0.
     */
    private void interceptWriteEvent() {
        Logger.debug("MivaRaRemoteInterceptor", "\tinterceptWriteEvent");
        recordEventWrite();
    }

    private void recordContractList() {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addContractList(this.payload);
        }
    }

    private void recordCounters() {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addCounters(this.payload);
        }
    }

    private void recordEnvironment() {
        if (this.sessionActive && this.commandBuffer != null) {
            this.commandBuffer.addEnvironment(this.payload);
        }
    }

    /**
     * The result is the card response ending in its two status bytes, and a null or shorter
     * response leaves the command unrecorded. Commands under 5 bytes are only logged.
     */
    public void intercept(byte[] command, ByteArrayBuilder result) {
        String str = "MivaRaRemoteInterceptor";
        String status;
        Logger.verbose(str, "intercept start");
        // Reset first so that a failed or missing response never opens, adds to or flushes the
        // buffer.
        this.sessionActive = false;
        if (command == null || command.length < 5) {
            status = "\tnot imperceptible";
        } else {
            this.cla = command[0];
            this.ins = command[1];
            this.p1 = command[2];
            this.index = command[2];
            this.p2 = command[3];
            // Data exists only past the 5-byte header; for example a 9-byte command with Lc 4
            // takes bytes 5 to 8 as payload.
            if (command.length > 5) {
                // Lc is an unsigned byte
                int commandLength = command[4] & 255;
                // An Lc larger than the bytes present leaves the payload as it was rather than
                // reading past the end.
                if (commandLength <= command.length - 5) {
                    byte[] datacopy = Arrays.copyOfRange(command, 5, commandLength + 5);
                    this.payload = datacopy;
                    StringBuilder sb = new StringBuilder();
                    sb.append("\tpayload:");
                    sb.append(HexCodec.encode(datacopy));
                    Logger.verbose(str, sb.toString());
                }
            }
            if (result != null && result.getCount() >= 2) {
                byte[] resultBytes = result.toByteArray();
                if (Arrays.equals(StatusWords.successStatus, new byte[]{resultBytes[resultBytes.length - 2], resultBytes[resultBytes.length - 1]})) {
                    this.sessionActive = true;
                    Logger.verbose(str, "\tintercept:apdu:result:success");
                }
            }
            // Other classes are only logged, with a select still routed to interceptSelect for its
            // log line.
            if (this.cla == -108) {
                interceptMivara();
            } else {
                Logger.verbose(str, "\tgeneric command");
                if (this.ins == -92) {
                    interceptSelect();
                }
            }
            status = "intercept end";
        }
        Logger.verbose(str, status);
    }
}
