/*
 * Immutable pair of a profile id and its date, Parcelable so it can be passed between Android
 * components.
 */
package co.evmetec.sdk.hravkav;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Date;

@Keep
public class HORKProfileDate implements Parcelable {

    final public int id;
    @NonNull
    final public Date date;

    public HORKProfileDate(int id,@NonNull Date date) {
        this.id = id;
        this.date = date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order must match the Parcel constructor: the int id first, then the date as a
     * serialized object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeSerializable(date);
    }

    protected HORKProfileDate(Parcel in) {
        this.id = in.readInt();
        this.date = (Date)in.readSerializable();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a parcel.
     */
    public static final Creator<HORKProfileDate> CREATOR = new Creator<HORKProfileDate>() {
        @Override
        public HORKProfileDate createFromParcel(Parcel source) {
            return new HORKProfileDate(source);
        }

        @Override
        public HORKProfileDate[] newArray(int size) {
            return new HORKProfileDate[size];
        }
    };
}
