/*
 * Groups a card's compensation offers with the eligibility, original title and disclaimer text
 * from the server response. It parcels its own strings and hands each list element to
 * CompensationV1's parcel code. The parcel order differs from the field declaration order, but the
 * reader and the writer match each other.
 */
package co.evmetec.sdk.network.v1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MivaraCompensationsV1 implements Serializable, Parcelable {


    @SerializedName(value = "mivara_serial_number")
    public String mivara_serial_number;
    @SerializedName(value = "eligibility_message")
    public String eligibilityMessage;
    @SerializedName(value = "original_contract_title")
    public String originalContractTitle;
    /**
     * A null list is written as length -1 and createTypedArrayList reads it back as null, not as
     * an empty list.
     */
    @SerializedName(value = "compensations")
    public ArrayList<CompensationV1> compensations;
    @SerializedName(value = "disclaimer")
    public String disclaimer;

    public static final Parcelable.Creator<MivaraCompensationsV1> CREATOR = new Parcelable.Creator<MivaraCompensationsV1>() {
        @Override
        public MivaraCompensationsV1 createFromParcel(Parcel in) {
            return new MivaraCompensationsV1(in);
        }

        @Override
        public MivaraCompensationsV1[] newArray(int size) {
            return new MivaraCompensationsV1[size];
        }
    };

    /**
     * The read order must mirror writeToParcel: eligibility message, original title, serial
     * number, list, and then disclaimer.
     */
    protected MivaraCompensationsV1(Parcel in) {
        eligibilityMessage = in.readString();
        originalContractTitle = in.readString();
        mivara_serial_number = in.readString();
        compensations = in.createTypedArrayList(CompensationV1.CREATOR);
        disclaimer = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eligibilityMessage);
        dest.writeString(originalContractTitle);
        dest.writeString(mivara_serial_number);
        dest.writeTypedList(compensations);
        dest.writeString(disclaimer);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
