package co.evmetec.sdk.hravkav;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;

import model.RavKavContract;
import model.RavKavEvent;

/**
 * A contract of the card as the screens show it: its type (ETT A/B), product (share code), profile,
 * dates, balance (its counter: cents of stored value or rides) and its events, newest first.
 */
@Keep
public class TransferContract implements Parcelable {
    /** the contract's record number on the card, 1..8 */
    public final int contractId;
    public final int provider;
    public final int ettA;
    public final int ettB;
    /** the predefined (product) id */
    public final int shareCode;
    public final int customerProfile;
    public final long saleDate;
    public final long startDate;
    public final Long endDate;
    public final int rawCounter;
    /** false when the card's last event marks the contract as not usable */
    public final boolean eventValid;
    public final ArrayList<Event> events;
    /** a train contract's validity stations (train_station_<id>); the card models do not decode them: 0 */
    public long contractValidityStartStation;
    public long contractValidityEndStation;

    public TransferContract(RavKavContract contract, int counter, boolean eventValid, ArrayList<Event> events) {
        this.contractId = contract.getRecordNumber();
        this.provider = contract.provider;
        this.ettA = contract.tariffType;
        this.ettB = contract.tariffCode;
        this.shareCode = contract.predefinedLow;
        this.customerProfile = contract.getProfile();
        this.saleDate = contract.saleDate;
        this.startDate = contract.startDate;
        this.endDate = contract.endDate;
        this.rawCounter = counter;
        this.eventValid = eventValid;
        this.events = events;
    }

    protected TransferContract(Parcel in) {
        contractId = in.readInt();
        provider = in.readInt();
        ettA = in.readInt();
        ettB = in.readInt();
        shareCode = in.readInt();
        customerProfile = in.readInt();
        saleDate = in.readLong();
        startDate = in.readLong();
        endDate = (Long) in.readValue(Long.class.getClassLoader());
        rawCounter = in.readInt();
        eventValid = in.readInt() != 0;
        events = in.createTypedArrayList(Event.CREATOR);
    }

    public String getContractName(Context context) {
        return RKParser.getContractNameByEtt(context, ettA, ettB);
    }

    public Event getLastEvent() {
        return events == null || events.isEmpty() ? null : events.get(0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(contractId);
        dest.writeInt(provider);
        dest.writeInt(ettA);
        dest.writeInt(ettB);
        dest.writeInt(shareCode);
        dest.writeInt(customerProfile);
        dest.writeLong(saleDate);
        dest.writeLong(startDate);
        dest.writeValue(endDate);
        dest.writeInt(rawCounter);
        dest.writeInt(eventValid ? 1 : 0);
        dest.writeTypedList(events);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransferContract> CREATOR = new Creator<TransferContract>() {
        @Override
        public TransferContract createFromParcel(Parcel in) {
            return new TransferContract(in);
        }

        @Override
        public TransferContract[] newArray(int size) {
            return new TransferContract[size];
        }
    };

    /**
     * An event of the contract: entry (1), exit (2), loading (13) ... with where, when and what it cost.
     */
    @Keep
    public static class Event implements Parcelable {
        /** the event's record number on the card */
        public final int eventId;
        /** the event's circumstances: 1 entry, 2 exit, 9 cancellation, 13 contract loading ... */
        public final int eventType;
        public final int transportType;
        public final long time;
        public final int stationCode;
        public final int lineNumber;
        public final int price;
        public final int priceCode;
        public final int device;

        public Event(RavKavEvent event) {
            eventId = event.getRecordNumber();
            eventType = event.circumstances;
            transportType = event.transportMean;
            time = event.timeStamp;
            stationCode = event.adjustedLocation;
            lineNumber = event.line;
            price = event.fareInfo.debitAmount;
            priceCode = event.fareInfo.fareCode;
            device = event.device;
        }

        protected Event(Parcel in) {
            eventId = in.readInt();
            eventType = in.readInt();
            transportType = in.readInt();
            time = in.readLong();
            stationCode = in.readInt();
            lineNumber = in.readInt();
            price = in.readInt();
            priceCode = in.readInt();
            device = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(eventId);
            dest.writeInt(eventType);
            dest.writeInt(transportType);
            dest.writeLong(time);
            dest.writeInt(stationCode);
            dest.writeInt(lineNumber);
            dest.writeInt(price);
            dest.writeInt(priceCode);
            dest.writeInt(device);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Event> CREATOR = new Creator<Event>() {
            @Override
            public Event createFromParcel(Parcel in) {
                return new Event(in);
            }

            @Override
            public Event[] newArray(int size) {
                return new Event[size];
            }
        };
    }
}
