/*
 * Shows picture thumbnails for a list of UploadBean entries in which the last entry always acts as
 * a placeholder tile. That tile's file path holds a drawable resource id instead of a file. Every
 * other entry is loaded from disk through Glide as a 60×60 center-cropped bitmap, delivered as
 * bytes and decoded back into a Bitmap for the ImageView. Tapping any tile passes its position and
 * the whole list to the PreviewPicture callback.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bridanix.nbqx.Bean.UploadBean;
import com.bridanix.nbqx.R;
import com.bridanix.nbqx.Utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPictureAdapter extends RecyclerView.Adapter<SelectPictureAdapter.ViewHolder> {

    private List<UploadBean> data;
    private Context context;
    private LayoutInflater mInflater;
    private PreviewPicture previewPicture;

    public interface PreviewPicture {
        void preview(int position, List<UploadBean> data);
    }

    public SelectPictureAdapter(final Context context, PreviewPicture previewPicture) {
        this.context = context;
        this.previewPicture = previewPicture;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * Starts the list with one entry. It should carry a resource id in its file path, because
     * onBindViewHolder treats the last entry as the placeholder.
     */
    public SelectPictureAdapter(final Context context, PreviewPicture previewPicture,UploadBean upload) {
        data = new ArrayList<>();
        data.add(upload);
        this.context = context;
        this.previewPicture = previewPicture;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public void addPicture(UploadBean data) {
        if (this.data == null) this.data = new ArrayList<>();
        // Inserting at index 0 keeps the existing last entry in last place. With [placeholder],
        // adding A then B gives [B, A, placeholder].
        this.data.add(0,data);
        notifyDataSetChanged();
    }
    public void addPicture(List<UploadBean> data) {
        if (this.data == null) this.data = new ArrayList<>();
        // Appends after every existing entry, so the last entry of the given list becomes the one
        // bound as the placeholder.
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mInflater.inflate(R.layout.item_select_picture, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows are bound only when getItemCount is positive, so the list is non-null here.
        // parseInt throws NumberFormatException if the last entry's path is not a number.
        if (position == data.size() - 1) {
            // 最后一项的路径保存的是占位图的资源 id
            Glide
                    .with(context)
                    .load("")
                    .placeholder(Integer.parseInt(data.get(position).getFilepath()))
                    .into(holder.picture);
        } else {
            // Loading as bytes and decoding in onResourceReady gives a bitmap already scaled to
            // 60×60 and center-cropped by Glide.
            Glide
                    .with(context)
                    .load(new File(data.get(position).getFilepath()))
                    .asBitmap()
                    .toBytes()
                    .centerCrop()
                    .into(new SimpleTarget<byte[]>(60, 60) {
                        @Override
                        public void onResourceReady(byte[] data, GlideAnimation anim) {
                            // The byte[] parameter shadows the adapter's data list inside this
                            // callback.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                            holder.picture.setImageBitmap(bitmap);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView picture;

        public ViewHolder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.picture);
            picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.i("caik","点击");
                    // The position is read when the tap happens, so it reflects inserts made since
                    // the row was bound.
                    previewPicture.preview(getLayoutPosition(), data);
                }
            });
        }
    }
}
