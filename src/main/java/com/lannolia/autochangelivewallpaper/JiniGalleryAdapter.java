package com.lannolia.autochangelivewallpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows JiniCustomGallery items in a grid, each picture loaded from its file by imageLoader.
 */
public class JiniGalleryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * A separate list, so later changes to the caller's list leave the count alone; the items
     * themselves are shared.
     */
    private ArrayList<JiniCustomGallery> data = new ArrayList<JiniCustomGallery>();
    ImageLoader imageLoader;

    public JiniGalleryAdapter(Context context, ImageLoader imageLoader) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public JiniCustomGallery getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids change whenever the list is replaced.
        return position;
    }

    /**
     * Replaces what the grid shows with a copy of files.
     */
    public void addAll(ArrayList<JiniCustomGallery> files) {
        data.clear();
        data.addAll(files);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imgQueue = (ImageView) convertView;
        if (imgQueue == null) {
            imgQueue = (ImageView) inflater.inflate(R.layout.jinigallery_item, parent, false);
        }
        JiniCustomGallery item = data.get(position);
        // Set on every call, because a recycled view may still carry another item's colour.
        imgQueue.setBackgroundColor(item.isSelected ? Color.rgb(0xd0, 0x20, 0x8d) : Color.TRANSPARENT);
        imageLoader.displayImage("file://" + item.sdcardPath, imgQueue);
        return imgQueue;
    }
}
