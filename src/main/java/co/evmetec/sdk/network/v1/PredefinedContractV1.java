/*
 * Contract template read by Gson that can also be flattened into a Parcel or Java-serialized; the
 * two lists hold Integer ids.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PredefinedContractV1 implements Serializable, Parcelable {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("comment")
    public String comment;

    @SerializedName("operators")
    public ArrayList<Integer> operators;
    @SerializedName("reform_areas")
    public ArrayList<Integer> reform_areas;

    /**
     * Reads fields in the exact order writeToParcel writes them: id, name, comment, operators,
     * reform_areas; changing one side without the other misreads the parcel.
     */
    protected PredefinedContractV1(Parcel in) {
        id = in.readInt();
        name = in.readString();
        comment = in.readString();
        operators = new ArrayList<Integer>();
        // A null class loader is enough for Integer elements, which load from the boot class path.
        in.readList(operators, null);

        reform_areas = new ArrayList<Integer>();
        in.readList(reform_areas, null);
    }

    /**
     * Required by Parcelable so the platform can rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PredefinedContractV1> CREATOR = new Creator<PredefinedContractV1>() {
        @Override
        public PredefinedContractV1 createFromParcel(Parcel in) {
            return new PredefinedContractV1(in);
        }

        @Override
        public PredefinedContractV1[] newArray(int size) {
            return new PredefinedContractV1[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(comment);
        // writeList accepts a null list, and the reading side then starts with an empty list
        // instead of null.
        dest.writeList(operators);
        dest.writeList(reform_areas);
    }
}
