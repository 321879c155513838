/*
 * Gson model holding one card snapshot, split into eight string parts and one integer pointer,
 * each bound to a JSON key of the same name. The strings are kept exactly as received and are not
 * decoded here, so any parsing of them happens elsewhere.
 */
package co.evmetec.sdk.network.v1.models;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CardBinarySnapshot {

    @SerializedName("cardBinarySnapshotContract")
    public String cardBinarySnapshotContract;

    @SerializedName("cardBinarySnapshotEnvironmentAndHolder")
    public String cardBinarySnapshotEnvironmentAndHolder;

    @SerializedName("cardBinarySnapshotContractAuthenticator")
    public String cardBinarySnapshotContractAuthenticator;

    @SerializedName("cardBinarySnapshotSpecialEvent")
    public String cardBinarySnapshotSpecialEvent;

    @SerializedName("cardBinarySnapshotEventLogRecord1")
    public String cardBinarySnapshotEventLogRecord1;

    @SerializedName("cardBinarySnapshotEventLogRecord2")
    public String cardBinarySnapshotEventLogRecord2;

    @SerializedName("cardBinarySnapshotEventLogRecord3")
    public String cardBinarySnapshotEventLogRecord3;

    @SerializedName("cardBinarySnapshotContractCounter")
    public String cardBinarySnapshotContractCounter;

    /**
     * The only boxed numeric field here: it stays null when the key is missing or null, so callers
     * must check it before unboxing to int.
     */
    @SerializedName("cardBinarySnapshotTransactionContractPointer")
    public Integer cardBinarySnapshotTransactionContractPointer;

}
