/*
 * Parcelable value of a name and a dial code. writeToParcel and the Parcel constructor must use
 * the same order, name then dial_code.
 */
package co.evmetec.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/** A country of the dial-code search (SearchCountriesDialogFragment, CountriesListAdapter). */
@Keep
public class Country implements Parcelable {
    public String name;
    public String dial_code;

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            return new Country(in);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };

    public Country(String name, String dial_code) {
        this.name = name;
        this.dial_code = dial_code;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; swapping either side would swap the
     * two values.
     */
    protected Country(Parcel in) {
        name = in.readString();
        dial_code = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dial_code);
    }

    @Override
    public String toString() {
        // For example, name "Israel" and dial_code "+972" give "Israel (+972)"; a null field
        // prints as "null".
        return name + " (" + dial_code + ")";
    }
}
