/*
 * Holds the parameters of a card write order and carries them between Android components as a
 * Parcelable. They are a token, an endpoint URL, an IP address, personalization and cancel flags,
 * a retry limit and an optional NFC Tag. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them (tag, three strings, two flag bytes, int), so any change to one must
 * be mirrored in the other.
 */
package co.evmetec.sdk.hravkav;

import android.nfc.Tag;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * Deprecated order of write. do not use this.
 */
@Deprecated
@Keep
public class WriteOrder implements Parcelable {

    private final String token;
    private final String endPointUrl;
    private final String ipAddress;
    private boolean personalization;
    private final boolean cancelContract;
    private int maxRetries;
    private Tag nfcTag;

    /**
     * Leaves cancelContract false and nfcTag null until setTag is called.
     */
    public WriteOrder(final String token, final String endPointUrl, final String ipAddress, boolean personalization, int maxRetries) {
        this.token = token;
        this.endPointUrl = endPointUrl;
        this.ipAddress = ipAddress;
        this.personalization = personalization;
        this.maxRetries = maxRetries;
        cancelContract = false;
    }

    public WriteOrder(final String token, final String endPointUrl, final String ipAddress, boolean personalization, int maxRetries, boolean cancelContract) {
        this.token = token;
        this.endPointUrl = endPointUrl;
        this.ipAddress = ipAddress;
        this.personalization = personalization;
        this.maxRetries = maxRetries;
        this.cancelContract = cancelContract;
    }

    public WriteOrder(final Parcel in) {
        nfcTag = in.readParcelable(Tag.class.getClassLoader());
        token = in.readString();
        endPointUrl = in.readString();
        ipAddress = in.readString();
        // Flags travel as single bytes, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        personalization = (in.readByte() != 0);
        cancelContract = (in.readByte() != 0);
        maxRetries = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean getCancelContract() {
        return cancelContract;
    }

    public String getEndPointUrl() {
        return endPointUrl;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public Tag getNFCTag() {
        return nfcTag;
    }

    public boolean getPersonalization() {
        return personalization;
    }

    public String getToken() {
        return token;
    }


    public void setPersonalization(boolean personalization) {
        this.personalization = personalization;
    }

    public void setTag(Tag nfcTag) {
        this.nfcTag = nfcTag;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The tag is written even when null, and the Parcel constructor reads it back with Tag's
        // class loader.
        dest.writeParcelable(nfcTag, PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeString(token);
        dest.writeString(endPointUrl);
        dest.writeString(ipAddress);
        dest.writeByte((byte) (personalization ? 1 : 0));
        dest.writeByte((byte) (cancelContract ? 1 : 0));
        dest.writeInt(maxRetries);
    }

    /**
     * Android uses CREATOR to rebuild instances from a Parcel; newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<WriteOrder> CREATOR = new Creator<WriteOrder>() {
        @Override
        public WriteOrder createFromParcel(final Parcel in) {
            return new WriteOrder(in);
        }

        @Override
        public WriteOrder[] newArray(final int size) {
            return new WriteOrder[size];
        }
    };
}
