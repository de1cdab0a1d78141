/*
 * Shows image paths as thumbnails that Glide loads into rows inflated from photo_item. The adapter
 * holds a private copy of the paths, and setPaths replaces that copy in full before refreshing the
 * list. bindPhoto loads one position's image, and the rows do no click handling.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syveza.eyelashes_makeup.photo_editor.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoStripAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Changes only through setPaths, which fills it with a copy of the caller's list.
     */
    private List<String> paths = new ArrayList<>();

    public PhotoStripAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPhotoHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPhoto((PhotoStripHolder) holder, position);
    }

    public void bindPhoto(PhotoStripHolder holder, int position) {
        // The path string goes to Glide, and app_image_default shows until that image is loaded. A
        // new bind on the same holder replaces the load that was still running.
        Glide.with(context).load(paths.get(position)).placeholder(R.drawable.app_image_default).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    /**
     * Clears the old paths and copies the new ones, so the caller may keep editing its own list
     * without affecting the adapter. The refresh rebinds all visible rows.
     */
    public void setPaths(ArrayList<String> paths) {
        this.paths.clear();
        this.paths.addAll(paths);
        this.notifyDataSetChanged();
    }

    public PhotoStripHolder createPhotoHolder(ViewGroup parent, int viewType) {
        // Inflation uses the parent only for layout params; the RecyclerView attaches the row
        // itself.
        return new PhotoStripHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.photo_item, parent, false));
    }

    public class PhotoStripHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public PhotoStripHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
