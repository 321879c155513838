package co.evmetec.sdk.network.v1;

import P4.c_2;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class PredefinedContractV1 implements Serializable, Parcelable {

    @c_2("id")
    public int id;
    @c_2("name")
    public String name;
    @c_2("comment")
    public String comment;

    @c_2("operators")
    public ArrayList<Integer> operators;
    @c_2("reform_areas")
    public ArrayList<Integer> reform_areas;

    protected PredefinedContractV1(Parcel in) {
        id = in.readInt();
        name = in.readString();
        comment = in.readString();
        operators = new ArrayList<Integer>();
        in.readList(operators, null);

        reform_areas = new ArrayList<Integer>();
        in.readList(reform_areas, null);
    }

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
        dest.writeList(operators);
        dest.writeList(reform_areas);
    }
}
