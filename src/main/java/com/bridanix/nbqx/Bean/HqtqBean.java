/*
 * Holds one place's name, publish time, weather, wind and coordinates as six strings, carried
 * between Android components through a Parcel. The Parcel constructor reads back exactly the
 * sequence that writeToParcel writes.
 */
package com.bridanix.nbqx.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HqtqBean implements Parcelable {
    private String name;
    private String publishTime;
    private String weather;
    private String wind;
    private String latitude;
    private String longitude;

    public HqtqBean() {
    }

    /**
     * The order here is name, publishTime, weather, wind, latitude, longitude. Parcel strings
     * carry no keys, so reading in any other order would put values into the wrong fields.
     */
    protected HqtqBean(Parcel in) {
        name = in.readString();
        publishTime = in.readString();
        weather = in.readString();
        wind = in.readString();
        latitude = in.readString();
        longitude = in.readString();
    }

    public String getName() {
        return name;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getWeather() {
        return weather;
    }

    public String getWind() {
        return wind;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(publishTime);
        dest.writeString(weather);
        dest.writeString(wind);
        dest.writeString(latitude);
        dest.writeString(longitude);
    }

    /**
     * Parcelable requires this static CREATOR field to unparcel instances and to allocate typed
     * arrays.
     */
    public static final Creator<HqtqBean> CREATOR = new Creator<HqtqBean>() {
        @Override
        public HqtqBean createFromParcel(Parcel in) {
            return new HqtqBean(in);
        }

        @Override
        public HqtqBean[] newArray(int size) {
            return new HqtqBean[size];
        }
    };
}
