/*
 * Shows a full-screen preview of images whose file paths arrive in the intent, opened at a given
 * index, with a title showing the 1-based index and the total. Paging updates the position and the
 * title through setCurrentPosition. The delete button opens a confirmation popup whose delete
 * action removes the current image from both the ImageView array and the path list, which stay
 * index-aligned. Leaving through the back button, or deleting the last image, returns the
 * remaining paths to the caller as a RESULT_OK result.
 */
package com.bridanix.nbqx.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bridanix.nbqx.Adapters.ViewPagerAdapter;
import com.bridanix.nbqx.Base.BaseActivity;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import java.util.ArrayList;

public class Act_Preview extends BaseActivity {

    ArrayList<String> filePaths;

    private Button btnBack;
    private Button btnDelete;
    private TextView tvTitle;
    private ViewPager viewPager;
    private ImageView[] imageViews;
    private int position;
    private PopupWindow photoPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_priview);
        position = getIntent().getIntExtra("position", 1);
        filePaths = getIntent().getStringArrayListExtra("filePaths");
        // With no paths there is nothing to show, so the screen closes without setting a result.
        if (filePaths == null || filePaths.size() == 0) {
            finish();
        } else {
            tvTitle = (TextView) find(R.id.tvTitle);
            setTvTitle(position);
            btnBack = (Button) find(R.id.btnBack);
            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishActivity();
                }
            });
            btnDelete = (Button) find(R.id.btnDelete);
            btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPhotoPopWindow();
                }
            });
            // One ImageView per path, loaded by Glide, so each array index equals its path index.
            imageViews = new ImageView[filePaths.size()];
            for (int i = 0; i < filePaths.size(); i++) {
                imageViews[i] = new ImageView(this);
                Glide.with(this).load(filePaths.get(i)).into(imageViews[i]);
            }
            viewPager = (ViewPager) find(R.id.viewPager);
            viewPager.setAdapter(new ViewPagerAdapter(imageViews));
            viewPager.setCurrentItem(position);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    Logger.i(TAG, "页面滑动完成" + position);
                    // Keeps position, which deletion relies on, in step with the visible page.
                    setCurrentPosition(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

    private void deletePicture() {
        deleteArray(position);
        // The array was replaced, so a new adapter is set. For example, with 3 images and index 2
        // deleted, the length becomes 2, position equals it, and position steps back to 1.
        viewPager.setAdapter(new ViewPagerAdapter(imageViews));
        if (position == imageViews.length) {
            position = position - 1;
        }
        viewPager.setCurrentItem(position);
        // At index 0 the title is set directly, since the new adapter already starts on page 0 and
        // selecting it again may not report a page change; other indexes update the title through
        // onPageSelected.
        if (position == 0) {
            setCurrentPosition(position);
        }
        // Deleting the last image closes the screen and returns an empty list.
        if (filePaths.size() == 0) {
            finishActivity();
        }
    }

    private void finishActivity() {
        // The result intent carries the current, possibly shortened, path list.
        Intent intent = new Intent(this, Act_Upload.class);
        intent.putStringArrayListExtra("filePaths", filePaths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void deleteArray(int position) {
        if (imageViews == null || imageViews.length == 0 || imageViews.length < position) {
            return;
        }
        // Copies every view except the one at position into an array one shorter, with j tracking
        // the next free slot, then removes the matching path so the two stay aligned.
        ImageView[] temp = new ImageView[imageViews.length - 1];
        int j = 0;
        for (int i = 0; i < filePaths.size(); i++) {
            if (i != position) {
                temp[j] = imageViews[i];
                j++;
            }
        }
        imageViews = temp;
        filePaths.remove(position);
    }

    public void setCurrentPosition(int position) {
        this.position = position;
        setTvTitle(position);
    }

    private void setTvTitle(int position) {
        // Shown as index+1 over the total, so position 0 of 3 reads 1/3.
        tvTitle.setText((position + 1) + "/" + filePaths.size());
    }

    private void showPhotoPopWindow() {
        View layout = getLayoutInflater().inflate(R.layout.menu_delete_picture, null);
        // Full-screen popup: cancel or tapping the top area just dismisses it, while delete
        // dismisses it and then removes the current image.
        photoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        photoPopup.setAnimationStyle(R.style.popwin_anim_style);
        layout.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
        layout.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
                deletePicture();
            }
        });
        layout.findViewById(R.id.top_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoPopup.dismiss();
            }
        });
        photoPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 50);
    }
}
