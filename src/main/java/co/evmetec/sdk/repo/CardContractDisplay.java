/*
 * Display model for one contract on a card: name, profile, balance, validity flags, dates, and
 * linked store and transfer contracts. It is Parcelable so it can pass between Android components,
 * and writeToParcel and the protected Parcel constructor must handle fields in exactly the same
 * order. Instances sort by contractProfileId, highest first.
 */
package co.evmetec.sdk.repo;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import co.evmetec.sdk.hravkav.ContractI;
import co.evmetec.sdk.hravkav.TransferContract;

@Keep
public class CardContractDisplay implements Comparable<CardContractDisplay>, Parcelable {
    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<CardContractDisplay> CREATOR = new Parcelable.Creator<CardContractDisplay>() { // from class: co.evmetec.sdk.repo.CardContractDisplay.1
        @Override // android.os.Parcelable.Creator
        public CardContractDisplay createFromParcel(Parcel parcel) {
            return new CardContractDisplay(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public CardContractDisplay[] newArray(int i) {
            return new CardContractDisplay[i];
        }
    };
    /**
     * Deprecated but still written to and read from the parcel, so removing it means changing both
     * sides together.
     */
    @Deprecated
    public String balance = "";
    public String balanceType = "";
    public String contractComments = "";
    public int contractIndex;
    public String contractName = "";
    public int contractProfileId;
    public String contractProfile = "";
    public boolean isExpireProfile;
    public boolean isForSale;
    public boolean isValid;
    public boolean isValidForOwner;
    public String updatedValidityEndDate;
    public String updatedValidityStartDate;
    /**
     * Not written to the parcel, so a copy rebuilt from a Parcel always has this null.
     */
    public ContractI storeContract;
    public String saleDate;
    public TransferContract transferContract;

    /**
     * String fields start as empty strings, the validity dates, sale date and linked contracts
     * start as null, and numbers and flags start as 0 and false.
     */
    public CardContractDisplay() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: the constructor reads isForSale, then the name,
     * comments, profile, balance type and balance, three flags, the profile id, sale date, index,
     * both validity dates and the transfer contract. Inserting or reordering a field without
     * mirroring it there shifts every later read.
     */
    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int i) {
        // Parcel has no boolean writer, so each flag becomes one byte, 1 for true and 0 for false,
        // and is read back as non-zero.
        parcel.writeByte(this.isForSale ? (byte) 1 : 0);
        parcel.writeString(this.contractName);
        parcel.writeString(this.contractComments);
        parcel.writeString(this.contractProfile);
        parcel.writeString(this.balanceType);
        parcel.writeString(this.balance);
        parcel.writeByte(this.isValid ? (byte) 1 : 0);
        parcel.writeByte(this.isValidForOwner ? (byte) 1 : 0);
        parcel.writeByte(this.isExpireProfile ? (byte) 1 : 0);
        parcel.writeInt(this.contractProfileId);
        parcel.writeString(this.saleDate);
        parcel.writeInt(this.contractIndex);
        parcel.writeString(this.updatedValidityStartDate);
        parcel.writeString(this.updatedValidityEndDate);
        // A null transferContract is written as null and comes back null.
        parcel.writeParcelable(this.transferContract, i);
    }

    /**
     * Sorts in descending profile id order because the other object's id comes first. For example,
     * this=3 and other=7 gives 4, so this sorts after other.
     */
    @Override
    public int compareTo(@NonNull CardContractDisplay cardContractDisplay) {
        return cardContractDisplay.contractProfileId - this.contractProfileId;
    }

    /**
     * Reads back in the exact order writeToParcel wrote. Strings come back as written, so a null
     * written there replaces the empty-string default.
     */
    protected CardContractDisplay(Parcel parcel) {
        this.isForSale = parcel.readByte() != 0;
        this.contractName = parcel.readString();
        this.contractComments = parcel.readString();
        this.contractProfile = parcel.readString();
        this.balanceType = parcel.readString();
        this.balance = parcel.readString();
        this.isValid = parcel.readByte() != 0;
        this.isValidForOwner = parcel.readByte() != 0;
        this.isExpireProfile = parcel.readByte() != 0;
        this.contractProfileId = parcel.readInt();
        this.saleDate = parcel.readString();
        this.contractIndex = parcel.readInt();
        this.updatedValidityStartDate = parcel.readString();
        this.updatedValidityEndDate = parcel.readString();
        // TransferContract's class loader is passed so the nested Parcelable can be found and
        // instantiated.
        this.transferContract = (TransferContract) parcel.readParcelable(TransferContract.class.getClassLoader());
    }
}
