/*
 * Carries a titled, typed piece of published content between screens as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same order (title, type, publishTime,
 * content) because strings are read back by position. Swapping two lines in only one of them swaps
 * those values.
 */
package com.bridanix.nbqx.Bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ControlInfoBean implements Parcelable {
    private String title;
    private String type;
    private String publishTime;
    private String content;

    public ControlInfoBean() {
    }

    protected ControlInfoBean(Parcel in) {
        title = in.readString();
        type = in.readString();
        publishTime = in.readString();
        content = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(type);
        dest.writeString(publishTime);
        dest.writeString(content);
    }

    /**
     * Android rebuilds instances through this field, which must be public, static, final and named
     * CREATOR.
     */
    public static final Creator<ControlInfoBean> CREATOR = new Creator<ControlInfoBean>() {
        @Override
        public ControlInfoBean createFromParcel(Parcel in) {
            return new ControlInfoBean(in);
        }

        @Override
        public ControlInfoBean[] newArray(int size) {
            return new ControlInfoBean[size];
        }
    };
}
