/*
 * Shows brush image paths as icon rows and passes taps on to a listener. The RecyclerView calls
 * onCreateViewHolder, which inflates row_item_brush into a BrushViewHolder. It then calls
 * onBindViewHolder, which hands the row to bindBrush to start the image load for that position.
 * The path list is the caller's own list, held by reference, so edits to it show only after the
 * adapter is notified. A tap on a row or its icon reaches the listener with the row's current
 * adapter position.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.syveza.eyelashes_makeup.photo_editor.Activity.MagicActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of brush image paths, each drawn through the ImageLoader passed to the constructor.
 */
public class BrushAdapter extends RecyclerView.Adapter {

    /**
     * The constructor replaces this empty default with the caller's list.
     */
    private List<String> paths = new ArrayList<>();
    private Context context;
    private BrushClickListener listener;
    private ImageLoader imageLoader;

    /**
     * The context is stored but nothing in this class reads it; image loading goes through the
     * given ImageLoader.
     */
    public BrushAdapter(MagicActivity activity, ArrayList<String> paths, ImageLoader mImageLoader) {
        this.context = activity;
        this.paths = paths;
        this.imageLoader = mImageLoader;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBrushHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBrush((BrushViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public void setClickListener(BrushClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindBrush(BrushViewHolder holder, int position) {
        // A position outside the list makes get throw here, before the try block below.
        String path = paths.get(position);
        System.out.println("emoji_path......................" + path.toString());
        try {
            // Clears whatever image a recycled row showed, because displayImage fills the view
            // only when its load completes; otherwise a reused row could keep showing the earlier
            // brush while the new one loads.
            holder.iconView.setImageResource(0);
            holder.iconView.setImageBitmap(null);
            imageLoader.displayImage(paths.get(position), holder.iconView);
        } catch (Exception e) {
            // A failure is only logged, and the row stays blank because its image was cleared
            // above.
            LogUtils.logException(e);
        }
    }

    public BrushViewHolder createBrushHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching to it, so the row gets the parent's layout
        // params and the RecyclerView attaches it later.
        return new BrushViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.row_item_brush, parent, false));
    }

    public interface BrushClickListener {
        public void onItemClick(View view, int position);
    }

    public class BrushViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;

        public BrushViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_main_gallery);
            itemView.setTag(itemView);
            // The row and the icon share one handler, so a tap on either one reports the same
            // position.
            itemView.setOnClickListener(this);
            iconView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's data
                // has changed and layout has not caught up yet. When no listener is set, taps are
                // ignored.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
