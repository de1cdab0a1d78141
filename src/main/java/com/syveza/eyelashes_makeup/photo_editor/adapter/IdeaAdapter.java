/*
 * Lists IdeaItem entries as rows with a title and a thumbnail, and passes taps on to a listener.
 * bindIdea sets the title, then asks Glide for the thumbnail URL, or for the item's icon when that
 * URL is empty or null. The items list is the caller's, held by reference, and getItemCount reads
 * its size directly. A tap on the row, the title or the thumbnail goes to the same listener with
 * the row's adapter position; the view argument tells which one was hit.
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

public class IdeaAdapter extends RecyclerView.Adapter {

    private List<IdeaItem> items;
    private Context context;
    private IdeaClickListener listener;

    /**
     * Stores the caller's list without copying, so edits show only after the adapter is notified.
     */
    public IdeaAdapter(Context context, List<IdeaItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createIdeaHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindIdea((IdeaViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(IdeaClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindIdea(IdeaViewHolder holder, int position) {
        IdeaItem item = items.get(position);
        // Set before the image step, so the title shows even when the load code throws.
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
            // The exception is only printed to standard output, and the icon load below serves as
            // the fallback.
            System.out.println("" + e.toString());
            Glide.with(context)
                    .load(item.getIcon())
                    .into(holder.thumbnailView);
        }
    }

    public IdeaViewHolder createIdeaHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row proper layout params, and
        // the RecyclerView adds it itself.
        return new IdeaViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_fmoreapp, parent, false));
    }

    public interface IdeaClickListener {
        public void onItemClick(View view, int position);
    }

    public class IdeaViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView titleView;
        public ImageView thumbnailView;

        public IdeaViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
            thumbnailView = (ImageView) itemView.findViewById(R.id.thumbnail);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            titleView.setOnClickListener(this);
            thumbnailView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row's data
                // change is pending. Without a listener the tap is dropped.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
