package co.evmetec.sdk.network.v1.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class CouponV1  implements Parcelable {

    @SerializedName("couponInstituteCode")
    public int couponInstituteCode;
    /**
     * Being a primitive long, couponValue is 0 when the JSON omits it, which cannot be told apart
     * from a real zero.
     */
    @SerializedName("couponValue")
    public long couponValue;
    @SerializedName("couponInstituteName")
    public String couponInstituteName;
    @SerializedName("operatorId")
    public String operatorId;

    /**
     * A public no-arg constructor so Gson and callers can create an empty instance. The Parcel
     * constructor is protected.
     */
    public CouponV1() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes an int, a long, then two strings. The Parcel constructor must read the same types in
     * the same order, or every value after the first mismatch is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(couponInstituteCode);
        dest.writeLong(couponValue);
        dest.writeString(couponInstituteName);
        dest.writeString(operatorId);
    }

    protected CouponV1(Parcel in) {
        couponInstituteCode = in.readInt();
        couponValue = in.readLong();
        couponInstituteName = in.readString();
        operatorId = in.readString();
    }

    public static final Creator<CouponV1> CREATOR = new Creator<CouponV1>() {
        @Override
        public CouponV1 createFromParcel(Parcel in) {
            return new CouponV1(in);
        }

        @Override
        public CouponV1[] newArray(int size) {
            return new CouponV1[size];
        }
    };

}
