/*
 * Request body describing one contract to cancel. Gson serializes it under the snake-case keys,
 * and it can be passed between components as a Parcelable. Builder collects values through chained
 * setters, and build copies them into a fresh instance; any setter not called leaves a null string
 * or a zero number. The parcel constructor reads the ten fields in the same order writeToParcel
 * writes them.
 */
package co.evmetec.sdk.network.v1.requests;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CancelContractV1 implements Parcelable {

    @SerializedName("contract_validity_start_date")
    public String contractValidityStartDate;
    @SerializedName("contract_sale_date")
    public String contractSaleDate;
    @SerializedName("contract_validity_end_date")
    public String contractValidityEndDate;
    @SerializedName("contract_provider")
    public int contractProvider;
    @SerializedName("contract_customer_profile")
    public int contractCustomerProfile;
    @SerializedName("predefined")
    public int predefined;
    @SerializedName("etta")
    public int etta;
    @SerializedName("ettb")
    public int ettb;
    /**
     * Written as a long to the parcel and supplied through Builder.setMivaraNumber.
     */
    @SerializedName("mivara_number")
    public long mivaraNumber;
    @SerializedName("contract_index")
    public int contractIndex;

    /**
     * The public no-argument constructor gives Gson and Builder.build a plain instance to fill.
     */
    public CancelContractV1() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is three date strings, five ints, the long mivaraNumber, and then contractIndex;
     * the constructor below must follow the same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.contractValidityStartDate);

        dest.writeString(this.contractSaleDate);

        dest.writeString(this.contractValidityEndDate);

        dest.writeInt(this.contractProvider);

        dest.writeInt(this.contractCustomerProfile);

        dest.writeInt(this.predefined);

        dest.writeInt(this.etta);

        dest.writeInt(this.ettb);

        dest.writeLong(this.mivaraNumber);

        dest.writeInt(this.contractIndex);

    }

    /**
     * Any drift from writeToParcel's order shifts every later value, e.g. the long would be read
     * into an int field.
     */
    protected CancelContractV1(Parcel in) {


        this.contractValidityStartDate = in.readString();


        this.contractSaleDate = in.readString();


        this.contractValidityEndDate = in.readString();


        this.contractProvider = in.readInt();


        this.contractCustomerProfile = in.readInt();


        this.predefined = in.readInt();


        this.etta = in.readInt();


        this.ettb = in.readInt();


        this.mivaraNumber = in.readLong();


        this.contractIndex = in.readInt();
    }

    /**
     * Required by Parcelable so receivers can rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<CancelContractV1> CREATOR = new Parcelable.Creator<CancelContractV1>() {

        @Override
        public CancelContractV1 createFromParcel(Parcel source) {
            return new CancelContractV1(source);
        }

        @Override
        public CancelContractV1[] newArray(int size) {
            return new CancelContractV1[size];
        }
    };

    /**
     * The fields start as null strings and zero numbers. Each build call returns a new object with
     * the current values, so one builder can produce several requests.
     */
    public static class Builder {


        private String validityStartDate;


        private String saleDate;


        private String validityEndDate;


        private int contractProvider;


        private int customerProfile;


        private int predefined;


        private int etta;


        private int ettb;


        private long mivaraNumber;


        private int contractIndex;

        public Builder setCustomerProfile(int customerProfile) {
            this.customerProfile = customerProfile;
            return this;
        }

        /**
         * The value is stored as mivaraNumber and sent under the "mivara_number" key.
         */
        public Builder setMivaraNumber(long serialNumber) {
            this.mivaraNumber = serialNumber;
            return this;
        }

        public Builder setSaleDate(String saleDate) {
            this.saleDate = saleDate;
            return this;
        }

        /**
         * Copies all ten fields as they are without any checks, so unset dates go out as null and
         * unset numbers as 0.
         */
        public CancelContractV1 build(){
            CancelContractV1 contractV1 = new CancelContractV1();
            contractV1.contractValidityStartDate = validityStartDate;
            contractV1.contractSaleDate = saleDate;
            contractV1.contractValidityEndDate = validityEndDate;
            contractV1.contractProvider = contractProvider;
            contractV1.contractCustomerProfile = customerProfile;
            contractV1.predefined = predefined;
            contractV1.etta = etta;
            contractV1.ettb = ettb;
            contractV1.mivaraNumber = mivaraNumber;
            contractV1.contractIndex = contractIndex;
            return contractV1;
        }

        public Builder setContractIndex(int contractIndex) {
            this.contractIndex = contractIndex;
            return this;
        }

        public Builder setValidityEndDate(String validityEndDate) {
            this.validityEndDate = validityEndDate;
            return this;
        }

        public Builder setContractProvider(int contractProvider) {
            this.contractProvider = contractProvider;
            return this;
        }

        public Builder setValidityStartDate(String validityStartDate) {
            this.validityStartDate = validityStartDate;
            return this;
        }

        public Builder setEtta(int etta) {
            this.etta = etta;
            return this;
        }

        public Builder setEttb(int ettb) {
            this.ettb = ettb;
            return this;
        }

        public Builder setPredefined(int predefined) {
            this.predefined = predefined;
            return this;
        }
    }
}
