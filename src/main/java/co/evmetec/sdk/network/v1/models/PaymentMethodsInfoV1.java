/*
 * Describes a payment method, either a card or a coupon, and can be parceled. Which kind it is
 * depends only on whether publicIdentifier is present. The class is marked deprecated.
 */
package co.evmetec.sdk.network.v1.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Deprecated
@Keep
public class PaymentMethodsInfoV1 implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("issuer_url")
    public String issuerUrl;
    @SerializedName("name")
    public String name;
    @SerializedName("public_identifier")
    public String publicIdentifier;
    /**
     * A primitive long, so it is 0 when the JSON has no amount.
     */
    @SerializedName("amount")
    public long amount;

    public PaymentMethodsInfoV1() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any non-null publicIdentifier counts as a credit card, even an empty string.
     */
    public boolean isCreditCard(){
        return publicIdentifier != null;
    }

    /**
     * Always the exact opposite of isCreditCard, so exactly one of the two is true for any
     * instance.
     */
    public boolean isCoupon(){
        return publicIdentifier == null;
    }

    /**
     * Writes four strings, then the long amount. The Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(issuerUrl);
        dest.writeString(name);
        dest.writeString(publicIdentifier);
        dest.writeLong(amount);
    }

    protected PaymentMethodsInfoV1(Parcel in) {
        id = in.readString();
        issuerUrl = in.readString();
        name = in.readString();
        publicIdentifier = in.readString();
        amount = in.readLong();
    }

    public static final Creator<PaymentMethodsInfoV1> CREATOR = new Creator<PaymentMethodsInfoV1>() {
        @Override
        public PaymentMethodsInfoV1 createFromParcel(Parcel in) {
            return new PaymentMethodsInfoV1(in);
        }

        @Override
        public PaymentMethodsInfoV1[] newArray(int size) {
            return new PaymentMethodsInfoV1[size];
        }
    };
}
