/*
 * Holds a station's name, number and coordinates as strings. It implements Parcelable so it can be
 * written into an Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor
 * must handle the four fields in the same order.
 */
package com.bridanix.nbqx.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HdtqBean implements Parcelable {
    private String stationName;
    private String stationNo;
    private String latitude;
    private String longitude;

    public HdtqBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel wrote them. Adding a field means adding it
     * at the same position in both.
     */
    protected HdtqBean(Parcel in) {
        stationName = in.readString();
        stationNo = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationNo() {
        return stationNo;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stationName);
        dest.writeString(stationNo);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Used by the platform to rebuild single beans, and arrays of them, from a Parcel.
     */
    public static final Creator<HdtqBean> CREATOR = new Creator<HdtqBean>() {
        @Override
        public HdtqBean createFromParcel(Parcel in) {
            return new HdtqBean(in);
        }

        @Override
        public HdtqBean[] newArray(int size) {
            return new HdtqBean[size];
        }
    };
}
