/*
 * Agency record read from JSON by Gson and passed between Android components as a Parcelable, with
 * a lookup by id and an opaque-color getter. The parcel constructor reads fields in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package co.evmetec.sdk.network.v1;

import com.google.gson.annotations.SerializedName;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class AgencyV1 implements Parcelable {
    /**
     * Alpha byte OR-ed into the stored color so the returned int is always fully opaque.
     */
    private static final int ALPHA_1 = 0xFF000000;
    @SerializedName("agencyId")
    public int agencyId;
    @SerializedName("agencyName")
    public String agencyName;
    @SerializedName("agencyLogo")
    public String agencyLogo;
    @SerializedName("agencySmallLogo")
    public String agencySmallLogo;
    @SerializedName("isSupported")
    public boolean isSupported = false;
    @SerializedName("color")
    private long color;

    public static final Creator<AgencyV1> CREATOR = new Creator<AgencyV1>() {
        @Override
        public AgencyV1 createFromParcel(Parcel in) {
            return new AgencyV1(in);
        }

        @Override
        public AgencyV1[] newArray(int size) {
            return new AgencyV1[size];
        }
    };

    protected AgencyV1(Parcel in) {
        agencyId = in.readInt();
        agencyName = in.readString();
        agencyLogo = in.readString();
        agencySmallLogo = in.readString();
        isSupported = in.readByte() != 0;
        color = in.readLong();
    }

    /**
     * Linear scan returning the first agency whose id matches; returns null for a null list or
     * when no entry matches.
     */
    public static AgencyV1 getAgencyByID(ArrayList<AgencyV1> agencies, int agencyId) {
        if (agencies == null) {
            return null;
        }
        for (AgencyV1 agency : agencies) {
            if (agency.agencyId == agencyId) {
                return agency;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(agencyId);
        dest.writeString(agencyName);
        dest.writeString(agencyLogo);
        dest.writeString(agencySmallLogo);
        dest.writeByte((byte) (isSupported ? 1 : 0));
        dest.writeLong(color);
    }

    public int getColor() {
        // Sign extension keeps the alpha mask in the low word; e.g. color 0x336699 yields
        // 0xFF336699, a negative ARGB int.
        return (int) (ALPHA_1 | (color));
    }
}
