/*
 * Lists IdeaItem entries as rows with a title and a square thumbnail, and passes taps on to a
 * listener. bindMoreApp sets the title, then asks Glide for the thumbnail URL, or for the item's
 * icon when that URL is empty or null. Each holder sizes its thumbnail to a quarter of the screen
 * width, less padding, when it is created. The list is the caller's, held by reference, so edits
 * show after the adapter is notified. A tap on the row, title or thumbnail reaches one listener
 * with the row's adapter position.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syveza.eyelashes_makeup.photo_editor.Idea.IdeaItem;
import com.syveza.eyelashes_makeup.photo_editor.R;

import java.util.List;

public class MoreAppsAdapter extends RecyclerView.Adapter {

    private List<IdeaItem> items;
    private Context context;
    private MoreAppsClickListener listener;

    /**
     * No copy is made; the adapter reads the caller's list on every count and bind.
     */
    public MoreAppsAdapter(Context context, List<IdeaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMoreAppHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMoreApp((MoreAppsViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(MoreAppsClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindMoreApp(MoreAppsViewHolder holder, int position) {
        IdeaItem item = items.get(position);
        // The title is set before the image code, so it shows even if that code throws.
        holder.titleView.setText(item.getTitle());
        String url = item.getThumbnailUrl();
        try {
            // An empty URL selects the icon. A null URL makes equals throw, and the catch loads
            // the icon instead.
            if (url.equals("")) {
                Glide.with(context)
                        .load(item.getIcon())
                        .into(holder.thumbnailView);
            } else {
                Glide.with(context)
                        .load(item.getThumbnailUrl())
                        .into(holder.thumbnailView);
            }
        } catch (Exception e) {
            // The exception is printed only; loading the icon below is the fallback.
            System.out.println("" + e.toString());
            Glide.with(context)
                    .load(item.getIcon())
                    .into(holder.thumbnailView);
        }
    }

    public MoreAppsViewHolder createMoreAppHolder(ViewGroup parent, int viewType) {
        // Inflates item_moreapps with the parent for layout params but leaves attaching to the
        // RecyclerView.
        return new MoreAppsViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_moreapps, parent, false));
    }


    public interface MoreAppsClickListener {
        public void onItemClick(View view, int position);
    }

    public class MoreAppsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView thumbnailView;
        private final int thumbSize;

        public MoreAppsViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            // Sized as if four cells share the screen width with four inline_padding gaps. On a
            // 1080 px screen with 16 px padding this gives (1080 - 64) / 4 = 254 px, with integer
            // division dropping any remainder.
            thumbSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen
                    .inline_padding) * 4) / 4;
            // Changes the params inflation gave the thumbnail, so the square size applies from the
            // first layout.
            ViewGroup.LayoutParams params = thumbnailView.getLayoutParams();
            params.height = thumbSize;
            params.width = thumbSize;
            thumbnailView.setLayoutParams(params);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            // All three views share one handler, so a tap on any of them reports the same
            // position.
            thumbnailView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while a data change is
                // pending layout. Taps are dropped while no listener is set.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
