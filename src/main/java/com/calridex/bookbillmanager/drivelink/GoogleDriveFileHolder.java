/*
 * Carries a Drive file's id and name, which have no setters and so stay fixed after construction,
 * and makes the pair Parcelable so it can travel in Intents or Bundles.
 */
package com.calridex.bookbillmanager.drivelink;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One backup file on the Drive: its Drive id and its name.
 */
public class GoogleDriveFileHolder implements Parcelable {

    private String id;
    private String name;

    public GoogleDriveFileHolder(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id then name. Changing one
     * order without the other would swap the values.
     */
    protected GoogleDriveFileHolder(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    /**
     * Required by Parcelable: Android looks up this static CREATOR field by name to rebuild single
     * objects and arrays from a Parcel.
     */
    public static final Creator<GoogleDriveFileHolder> CREATOR = new Creator<GoogleDriveFileHolder>() {
        @Override
        public GoogleDriveFileHolder createFromParcel(Parcel in) {
            return new GoogleDriveFileHolder(in);
        }

        @Override
        public GoogleDriveFileHolder[] newArray(int size) {
            return new GoogleDriveFileHolder[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }
}
