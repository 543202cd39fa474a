package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Stand-in for the Baidu map SDK's BitmapDescriptor: a marker image, kept as the Bitmap it was
 * made from or as the resource id it names.
 */
public class BitmapDescriptor {

    private final Bitmap bitmap;
    private final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    /** The Bitmap it was made from, or null when it was made from a resource. */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The resource id it was made from, or 0 when it was made from a Bitmap. */
    public int getResourceId() {
        return resourceId;
    }
}
