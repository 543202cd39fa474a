/*
 * Full-screen viewer for one image whose address arrives in the "url" intent extra, shown in a
 * zoomable PhotoView. Glide loads it scaled to fit, while a progress bar and the base dialog stay
 * up until Glide reports either success or an error.
 */
package com.bridanix.nbqx.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import uk.co.senab.photoview.PhotoView;

public class Act_CheckPic extends BaseActivity {

    private PhotoView iv_bitmap;
    private ProgressBar progressBar;
    private ImageView public_iv_left;
    /**
     * Keeps this initial value when the intent carries no "url" extra.
     */
    private String url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_pic);
        if (getIntent().hasExtra("url")){
            url = getIntent().getStringExtra("url");
            Logger.e(url);
        }
        initView();
    }

    private void initView(){
        public_iv_left = (ImageView)find(R.id.public_iv_left);
        public_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back icon just closes the viewer.
                finish();
            }
        });
        progressBar = (ProgressBar) find(R.id.progressBar);
        iv_bitmap = (PhotoView)find(R.id.iv_bitmap);
        // The progress dialog is opened only here, and both Glide callbacks close it, so it goes
        // away on failure as well as on success.
        if (url != null){
            showDialog();
            progressBar.setVisibility(View.VISIBLE);
            Glide.with(this).load(url)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            dismissDialog();
                            // Returning false lets Glide continue its own failure handling for the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            progressBar.setVisibility(View.GONE);
                            dismissDialog();
                            // Returning false lets Glide put the drawable into iv_bitmap itself.
                            return false;
                        }
                    }).fitCenter().into(iv_bitmap);
        }
    }
}
