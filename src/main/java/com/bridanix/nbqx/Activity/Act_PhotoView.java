/*
 * Decodes a PNG image from a fixed file path on external storage and shows it in a zoomable
 * PhotoView.
 */
package com.bridanix.nbqx.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;

import uk.co.senab.photoview.PhotoView;

public class Act_PhotoView extends BaseActivity {

    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photoview);
        photoView = (PhotoView) findViewById(R.id.photoView);
        String path = "/sdcard/myFolder/实况能见度分布图.png";
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // decodeFile returns null when the file is missing or cannot be decoded; the view is then
        // left empty rather than given a null bitmap.
        if (bitmap != null){
            photoView.setImageBitmap(bitmap);
        }

    }
}
