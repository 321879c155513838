package co.evmetec.sdk.network.v1.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * writeToParcel and the Parcel constructor share one layout, so a new field must go into both at
 * the same position.
 */
public class PrePaidStationV1 implements Parcelable {


    //region Members

    /**
     * Station Identifier. Uniquely identify a station.
     */
    @SerializedName("id")
    private String stationId;
    /**
     * Station type.
     */
    @SerializedName("station_type")
    private String stationType;
    /**
     * The name of the station.
     */
    @SerializedName("station_name")
    private String stationName;
    /**
     * The latitude part in the station location.
     */
    @SerializedName("latitude")
    private Double latitude;
    /**
     * The longitude part in the station location.
     */
    @SerializedName("longitude")
    private Double longitude;

    /**
     * The address of the station.
     */
    @SerializedName("address")
    private String address;
    /**
     * true, if the station allows pre-ordering.
     * Values: (true/false)
     */
    @SerializedName("allow_pre_order")
    private Boolean allowPreOrder;

    /**
     * true, if the station accepts cash payment.
     * Values: (true/false)
     */
    @SerializedName("accept_cash")
    private Boolean acceptCash;

    /**
     * true, if the station accepts credit card payment.
     * Values: (true/false)
     */
    @SerializedName("accept_credit_card")
    private Boolean acceptCreditCard;

    /**
     * true, if the station is manned.
     * Values: (true/false)
     */
    @SerializedName("manned")
    private Boolean manned;

    /**
     * true, if the station has MivaRa related functionality.
     * Values: (true/false)
     */
    @SerializedName("rav_kav_services")
    private Boolean mivaRaServices;

    /**
     * The city where located the station.
     */
    @SerializedName("city")
    private String city;

    //endregion

    //region Constructors

    public PrePaidStationV1() {
    }

    //endregion

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Booleans travel as one byte each, 1 for true and 0 for false. The reader treats any non-zero
     * byte as true, so after a round trip the Boolean and Double fields always hold values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stationId);
        dest.writeString(stationType);
        dest.writeString(stationName);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
        dest.writeByte((byte) (allowPreOrder ? 1 : 0));
        dest.writeByte((byte) (acceptCash ? 1 : 0));
        dest.writeByte((byte) (acceptCreditCard ? 1 : 0));
        dest.writeByte((byte) (manned ? 1 : 0));
        dest.writeByte((byte) (mivaRaServices ? 1 : 0));
        dest.writeString(city);
    }

    /**
     * Reads must follow writeToParcel field for field: three strings, two doubles, address, five
     * flag bytes, then city.
     */
    protected PrePaidStationV1(Parcel in) {
        stationId = in.readString();
        stationType = in.readString();
        stationName = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        allowPreOrder = in.readByte() != 0;
        acceptCash = in.readByte() != 0;
        acceptCreditCard = in.readByte() != 0;
        manned = in.readByte() != 0;
        mivaRaServices = in.readByte() != 0;
        city = in.readString();
    }

    public static final Creator<PrePaidStationV1> CREATOR = new Creator<PrePaidStationV1>() {
        @Override
        public PrePaidStationV1 createFromParcel(Parcel in) {
            return new PrePaidStationV1(in);
        }

        @Override
        public PrePaidStationV1[] newArray(int size) {
            return new PrePaidStationV1[size];
        }
    };
    //endregion

}
