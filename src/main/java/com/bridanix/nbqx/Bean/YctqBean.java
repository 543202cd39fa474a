/*
 * Holds a named place with string coordinates and a list of YctqYbBean entries, and writes itself
 * to an Android Parcel so it can pass between components. writeToParcel and the Parcel constructor
 * must keep the same order: three strings, a count, then four values per entry. CREATOR calls that
 * constructor when a parcel is read back.
 */
package com.bridanix.nbqx.Bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * YctqYbBean is not Parcelable, so the parcel holds subBeanList item by item.
 */
public class YctqBean implements Parcelable {
    private String name;
    private String latitude;
    private String longitude;
    private List<YctqYbBean> subBeanList;

    public YctqBean() {
    }

    protected YctqBean(Parcel in) {
        name = in.readString();
        latitude = in.readString();
        longitude = in.readString();
        // A count of -1 skips the block and leaves subBeanList null, so a null list comes back
        // null and an empty list comes back empty.
        int size = in.readInt();
        if (size >= 0) {
            subBeanList = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                YctqYbBean bean = new YctqYbBean();
                // Read in the order writeToParcel writes them: the int hour, then fxfl,
                // publishTime and tq. A new YctqYbBean field has to be added on both sides.
                bean.setFcstHour(in.readInt());
                bean.setFxfl(in.readString());
                bean.setPublishTime(in.readString());
                bean.setTq(in.readString());
                subBeanList.add(bean);
            }
        }
    }

    public String getName() {
        return name;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public List<YctqYbBean> getSubBeanList() {
        return subBeanList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(latitude);
        dest.writeString(longitude);
        // -1 marks a null list.
        dest.writeInt(subBeanList == null ? -1 : subBeanList.size());
        if (subBeanList != null) {
            for (YctqYbBean bean : subBeanList) {
                dest.writeInt(bean.getFcstHour());
                dest.writeString(bean.getFxfl());
                dest.writeString(bean.getPublishTime());
                dest.writeString(bean.getTq());
            }
        }
    }

    public static final Creator<YctqBean> CREATOR = new Creator<YctqBean>() {
        @Override
        public YctqBean createFromParcel(Parcel in) {
            return new YctqBean(in);
        }

        @Override
        public YctqBean[] newArray(int size) {
            return new YctqBean[size];
        }
    };
}
