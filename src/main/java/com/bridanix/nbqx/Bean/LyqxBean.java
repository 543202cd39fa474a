/*
 * Holds one place's entry as eight strings: name, publish time, the text fields tq, totq, zdqw and
 * zgqw, and coordinates. It implements Parcelable, and writeToParcel and the Parcel constructor
 * walk the fields in one fixed order.
 */
package com.bridanix.nbqx.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LyqxBean implements Parcelable {
    private String placeName;
    private String publishTime;
    private String tq;
    private String totq;
    private String zdqw;
    private String zgqw;
    private String latitude;
    private String longitude;

    public LyqxBean() {
    }

    /**
     * Reads placeName, publishTime, tq, totq, zdqw, zgqw, latitude and longitude in turn. Parcel
     * keeps no field names, so this order must match writeToParcel exactly, or each value shifts
     * into its neighbour's field.
     */
    protected LyqxBean(Parcel in) {
        placeName = in.readString();
        publishTime = in.readString();
        tq = in.readString();
        totq = in.readString();
        zdqw = in.readString();
        zgqw = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getTq() {
        return tq;
    }

    public String getTotq() {
        return totq;
    }

    public String getZdqw() {
        return zdqw;
    }

    public String getZgqw() {
        return zgqw;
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
        dest.writeString(placeName);
        dest.writeString(publishTime);
        dest.writeString(tq);
        dest.writeString(totq);
        dest.writeString(zdqw);
        dest.writeString(zgqw);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Lets the platform rebuild single instances, and sized arrays, of this bean.
     */
    public static final Creator<LyqxBean> CREATOR = new Creator<LyqxBean>() {
        @Override
        public LyqxBean createFromParcel(Parcel in) {
            return new LyqxBean(in);
        }

        @Override
        public LyqxBean[] newArray(int size) {
            return new LyqxBean[size];
        }
    };
}
