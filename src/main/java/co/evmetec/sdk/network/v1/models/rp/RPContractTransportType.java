/*
 * Groups contracts under a transport type id and name; Gson fills it from JSON, and Android
 * components pass it between them as a Parcelable. writeToParcel and the Parcel constructor must
 * keep the same order: the int id, then the string name, then the contract list as one JSON string
 * that Gson writes and reads back.
 */
package co.evmetec.sdk.network.v1.models.rp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import co.evmetec.sdk.hravkav.TransferContract;

import java.util.ArrayList;

@Keep
public class RPContractTransportType implements Parcelable {
    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("products")
    public ArrayList<RPContract> rpContracts;

    public RPContractTransportType(int id, String name, ArrayList<RPContract> rpContracts) {
        this.id = id;
        this.name = name;
        this.rpContracts = rpContracts;
    }

    protected RPContractTransportType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // The TypeToken lets Gson build RPContract elements; a list written as null is stored as
        // the JSON text null and comes back as null.
        rpContracts = new Gson().fromJson(in.readString(), new TypeToken<ArrayList<RPContract>>() {}.getType());
    }

    public static final Creator<RPContractTransportType> CREATOR = new Creator<RPContractTransportType>() {
        @Override
        public RPContractTransportType createFromParcel(Parcel in) {
            return new RPContractTransportType(in);
        }

        @Override
        public RPContractTransportType[] newArray(int size) {
            return new RPContractTransportType[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(new Gson().toJson(rpContracts));
    }
}
