/*
 * A picture grid adapter built on a list of strings. Most entries are image file paths, shown as
 * 65x65 centre-cropped thumbnails through Glide. The last entry may instead be a drawable resource
 * id written as a number, shown as a placeholder. Each ImageView is tagged true for a file photo
 * and false for that resource entry. initPicture replaces the list, and addPicture puts a new path
 * at the front.
 */
package com.bridanix.nbqx.Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bridanix.nbqx.R;

import java.io.File;
import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    private ArrayList<String> data;
    private Context context;
    private LayoutInflater mInflater;

    public GridViewAdapter(Context context) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Returns the list itself, so changes made by a caller change what the grid shows.
     */
    public ArrayList<String> getData() {
        return data;
    }

    //添加照片
    public void initPicture(ArrayList<String> filePaths) {
        // The list is created on first use and then refilled with the new paths.
        if (data == null) {
            data = new ArrayList<>();
        }
        data.clear();
        data.addAll(filePaths);
        notifyDataSetChanged();
    }

    //添加照片
    public void addPicture(String filePath) {
        if (data == null) {
            data = new ArrayList<>();
        }
        // New paths go to the front. When the list reaches exactly 10 entries, the last one is
        // dropped. For example, 9 entries plus one makes 10, and the last is removed, leaving 9. A
        // list that was already longer is not trimmed.
        data.add(0, filePath);
        if (data.size() == 10) {
            data.remove(data.size() - 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call, with no reuse of the passed view.
        view = mInflater.inflate(R.layout.item_select_picture, viewGroup, false);
        final Holder holder = new Holder();
        holder.picture = (ImageView) view.findViewById(R.id.picture);
        view.setTag(holder);
        // Only the last position is checked. If its string parses as an int, it is a resource id
        // shown through placeholder with an empty load. A file path fails the parse, and the catch
        // loads it as a file instead.
        if (i == data.size() - 1) {
            try {
                //把drawable资源图片加载进imageView
                Glide.with(context).load("")
                        .placeholder(Integer.parseInt(data.get(i)))
                        .into(holder.picture);
                // false marks the resource entry, while file thumbnails are tagged true.
                holder.picture.setTag(false);
            } catch (NumberFormatException e) {
                // The file is decoded by Glide into a 65x65 centre-cropped byte array, which is
                // then decoded back into a Bitmap for the ImageView.
                Glide.with(context).load(new File(data.get(i))).asBitmap().toBytes().centerCrop()
                        .into(new SimpleTarget<byte[]>(65, 65) {
                            @Override
                            public void onResourceReady(byte[] data, GlideAnimation anim) {
                                Bitmap bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
                                holder.picture.setImageBitmap(bitmap);
                            }
                        });
                holder.picture.setTag(true);
            }
        } else {
            Glide.with(context).load(new File(data.get(i))).asBitmap().toBytes().centerCrop()
                    .into(new SimpleTarget<byte[]>(65, 65) {
                        @Override
                        public void onResourceReady(byte[] data, GlideAnimation anim) {
                            Bitmap bitmap = BitmapFactory.decodeByteArray(data,0, data.length);
                            holder.picture.setImageBitmap(bitmap);
                        }
                    });
            holder.picture.setTag(true);
        }
        return view;
    }

    class Holder {
        ImageView picture;
    }
}
