/*
 * Validity window with start and end strings and an active flag, readable by Gson and storable in
 * a Parcel or by Java serialization.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class ValidityPeriodV1 implements Serializable, Parcelable {

    @SerializedName("validity_start_date")
    public String validity_start_date;

    @SerializedName("validity_end_date")
    public String validity_end_date;

    @SerializedName("is_active")
    public boolean is_active;


    /**
     * Must read in the order writeToParcel writes: the active flag byte first, then the start,
     * then the end.
     */
    protected ValidityPeriodV1(Parcel in) {
        is_active = in.readByte() != 0;
        validity_start_date = in.readString();
        validity_end_date = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as byte 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (is_active ? 1 : 0));
        dest.writeString(validity_start_date);
        dest.writeString(validity_end_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<ValidityPeriodV1> CREATOR = new Creator<ValidityPeriodV1>() {
        @Override
        public ValidityPeriodV1 createFromParcel(Parcel in) {
            return new ValidityPeriodV1(in);
        }

        @Override
        public ValidityPeriodV1[] newArray(int size) {
            return new ValidityPeriodV1[size];
        }
    };
}
