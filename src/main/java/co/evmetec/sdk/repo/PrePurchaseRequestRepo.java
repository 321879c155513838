/*
 * Carries the inputs of a purchase request and moves them through an Android Parcel. The parcel
 * constructor reads the fields back in exactly the order that writeToParcel writes them.
 */
package co.evmetec.sdk.repo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import co.evmetec.sdk.hravkav.ContractI;

/**
 * Keep preserves the class and its members through code shrinking.
 */
@Keep
public class PrePurchaseRequestRepo implements Parcelable {

    public String mivaraNumber;
    public int numberOfPayments;
    public ContractI contract;
    public long contractStartTime;
    public boolean isMonthlyFlexible;
    public boolean mivaraPersonalization;
    public String mivaraId;

    public static final Creator<PrePurchaseRequestRepo> CREATOR = new Creator<PrePurchaseRequestRepo>() {
        @Override
        public PrePurchaseRequestRepo createFromParcel(Parcel in) {
            return new PrePurchaseRequestRepo(in);
        }

        @Override
        public PrePurchaseRequestRepo[] newArray(int size) {
            return new PrePurchaseRequestRepo[size];
        }
    };

    /**
     * Reads must follow the write order field by field; swapping any two lines would misassign
     * values or misread the rest of the stream.
     */
    protected PrePurchaseRequestRepo(Parcel in) {
        mivaraNumber = in.readString();
        numberOfPayments = in.readInt();
        // The contract is restored by Java serialization, and the cast assumes the stored object
        // is a ContractI. A null that was written comes back as null.
        contract = (ContractI) in.readSerializable();
        contractStartTime = in.readLong();
        // Each boolean travels as one byte, 1 for true and 0 for false, and any nonzero byte reads
        // back as true.
        isMonthlyFlexible = in.readByte() != 0;
        mivaraPersonalization = in.readByte() != 0;
        mivaraId = in.readString();
    }

    /**
     * An empty constructor for callers that fill the public fields directly.
     */
    public PrePurchaseRequestRepo() {
    }

    @Override
    public int describeContents() {
        // Returns zero because the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mivaraNumber);
        dest.writeInt(numberOfPayments);
        dest.writeSerializable(contract);
        dest.writeLong(contractStartTime);
        dest.writeByte((byte) (isMonthlyFlexible ? 1 : 0));
        dest.writeByte((byte) (mivaraPersonalization ? 1 : 0));
        dest.writeString(mivaraId);
    }
}
