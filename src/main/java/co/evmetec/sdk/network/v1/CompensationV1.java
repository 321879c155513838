/*
 * Holds one compensation offer for a card. Gson fills it from JSON using the @SerializedName keys,
 * and it travels between Android components as a Parcelable. The parcel constructor reads fields
 * in exactly the order writeToParcel writes them, so adding or moving a field means changing both
 * methods together. Nullable Integer fields go through writeSerializable so that null survives the
 * round trip, while primitive fields use writeInt and writeLong.
 */
package co.evmetec.sdk.network.v1;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class CompensationV1 implements Serializable, Parcelable {
    @SerializedName(value = "card_serial")
    public long card_serial;
    @SerializedName(value = "type")
    public int type;
    @SerializedName(value = "contract_id")
    public Integer contractId;
    @SerializedName(value = "flexible_credit_value_price")
    public Integer flexibleCreditValuePrice;
    @SerializedName(value = "price")
    public int price;
    @SerializedName(value = "discount")
    public Integer discount;
    @SerializedName(value = "days")
    public Integer days;
    @SerializedName(value = "title")
    public String title;
    @SerializedName(value = "predefined_contract_id")
    public Integer predefined;
    @SerializedName(value = "etta_id")
    public Integer ettA;
    @SerializedName(value = "ettb_id")
    public Integer ettB;
    /**
     * Bound to the "ettb" key, which is separate from the "ettb_id" key held in ettB.
     */
    @SerializedName(value = "ettb")
    public Integer ett;
    @SerializedName(value = "validity_start")
    public String validityStart;
    @SerializedName(value = "validity_end")
    public String validity_end;

    /**
     * Also used by MivaraCompensationsV1 to rebuild each element of its compensations list.
     */
    public static final Parcelable.Creator<CompensationV1> CREATOR = new Parcelable.Creator<CompensationV1>() {
        @Override
        public CompensationV1 createFromParcel(Parcel in) {
            return new CompensationV1(in);
        }

        @Override
        public CompensationV1[] newArray(int size) {
            return new CompensationV1[size];
        }
    };

    /**
     * Each readSerializable result is cast back to Integer, and a null that was written comes back
     * as null.
     */
    protected CompensationV1(Parcel in) {
        card_serial = in.readLong();
        type = in.readInt();
        contractId = (Integer) in.readSerializable();
        flexibleCreditValuePrice = (Integer) in.readSerializable();
        price = in.readInt();
        discount = (Integer) in.readSerializable();
        days = (Integer) in.readSerializable();
        title = in.readString();
        predefined = (Integer) in.readSerializable();
        ettA = (Integer) in.readSerializable();
        ettB = (Integer) in.readSerializable();
        ett = (Integer) in.readSerializable();
        validityStart = in.readString();
        validity_end = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(card_serial);
        dest.writeInt(type);
        dest.writeSerializable(contractId);
        dest.writeSerializable(flexibleCreditValuePrice);
        dest.writeInt(price);
        dest.writeSerializable(discount);
        dest.writeSerializable(days);
        dest.writeString(title);
        dest.writeSerializable(predefined);
        dest.writeSerializable(ettA);
        dest.writeSerializable(ettB);
        dest.writeSerializable(ett);
        dest.writeString(validityStart);
        dest.writeString(validity_end);
    }

    /**
     * Returns 0 because no file descriptors are written to the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }


}
