/*
 * Carries a coupon that Gson builds from JSON and that Android can pass between components as a
 * Parcelable. The Parcel constructor and writeToParcel must handle the fields in the same order:
 * token, value type, contract id, start date, operator id, institute name. That order differs from
 * the order the fields are declared in. CREATOR rebuilds instances through the protected Parcel
 * constructor.
 */
package co.evmetec.sdk.network.v1.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

@Keep
public class CodeCoupon implements Parcelable {

    @SerializedName("couponToken")
    public String couponToken;
    @SerializedName("couponValueType")
    public String couponValueType;
    @SerializedName("couponInstituteName")
    public String couponInstituteName;
    @SerializedName("contractId")
    public String contractId;
    /**
     * Gson must be able to parse the incoming date format for contract_start_date, or
     * deserializing this Date fails.
     */
    @SerializedName("contract_start_date")
    public Date contractStartDate;
    @SerializedName("operatorId")
    public String operatorId;

    protected CodeCoupon(Parcel in) {
        couponToken = in.readString();
        couponValueType = in.readString();
        contractId = in.readString();
        // The Date travels as a Serializable, so a null start date is written and read back as
        // null.
        contractStartDate = (Date) in.readSerializable();
        operatorId = in.readString();
        // couponInstituteName is read last to mirror writeToParcel; moving it earlier would shift
        // every later string.
        couponInstituteName = in.readString();
    }

    public static final Creator<CodeCoupon> CREATOR = new Creator<CodeCoupon>() {
        @Override
        public CodeCoupon createFromParcel(Parcel in) {
            return new CodeCoupon(in);
        }

        @Override
        public CodeCoupon[] newArray(int size) {
            return new CodeCoupon[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(couponToken);
        dest.writeString(couponValueType);
        dest.writeString(contractId);
        dest.writeSerializable(contractStartDate);
        dest.writeString(operatorId);
        dest.writeString(couponInstituteName);
    }
}
