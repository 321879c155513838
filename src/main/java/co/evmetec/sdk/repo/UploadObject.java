/*
 * Holds one chunk of an upload (type, file name, offset, size, chunk count), its mutable retry
 * count and finished flag, and flattens all of it into an Android Parcel; writeToParcel and the
 * Parcel constructor must handle fields in the same order.
 */
package co.evmetec.sdk.repo;

import android.os.Parcel;
import android.os.Parcelable;

public class UploadObject implements android.os.Parcelable {
    public final int uploadType;
    public final String fileName;
    public final int chunkOffset;
    public final int chunkSize;
    public final int totalChunks;
    public int retryCount;
    String filePath;
    public boolean finished;

    /**
     * Leaves filePath null and finished false; retryCount starts at zero.
     */
    public UploadObject(int type, String fileName, int chunkOffset, int chunkSize, int totalChunks) {
        this.uploadType = type;
        this.fileName = fileName;
        this.chunkOffset = chunkOffset;
        this.chunkSize = chunkSize;
        this.totalChunks = totalChunks;
        this.retryCount = 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back exactly;
        // reordering either side shifts every later field.
        dest.writeInt(this.uploadType);
        dest.writeString(this.fileName);
        dest.writeString(this.filePath);
        dest.writeInt(this.chunkOffset);
        dest.writeInt(this.chunkSize);
        dest.writeInt(this.totalChunks);
        dest.writeInt(this.retryCount);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.finished ? 1 : 0));
    }

    protected UploadObject(Parcel in) {
        this.uploadType = in.readInt();
        this.fileName = in.readString();
        this.filePath = in.readString();
        this.chunkOffset = in.readInt();
        this.chunkSize = in.readInt();
        this.totalChunks = in.readInt();
        this.retryCount = in.readInt();
        this.finished = in.readByte() != 0;
    }

    public static final Creator<UploadObject> CREATOR = new Creator<UploadObject>() {
        @Override
        public UploadObject createFromParcel(Parcel source) {
            return new UploadObject(source);
        }

        @Override
        public UploadObject[] newArray(int size) {
            return new UploadObject[size];
        }
    };
}
