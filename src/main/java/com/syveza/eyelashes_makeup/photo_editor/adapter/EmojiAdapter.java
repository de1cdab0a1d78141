/*
 * Lists Option entries as square emoji thumbnails that Glide loads from the app's assets, and
 * passes taps on to a listener. Each Option's label is a path relative to the assets root.
 * bindEmoji adds the asset URI prefix to it and hands the result to Glide with the holder's image
 * view as the target. Each holder sizes its image from the screen width when it is created, so
 * rows made on the same screen share one square size.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.model.Option;

import java.util.ArrayList;
import java.util.List;

public class EmojiAdapter extends RecyclerView.Adapter {

    private EmojiClickListener listener;
    private List<Option> items = new ArrayList<>();
    private Context context;

    /**
     * Keeps the caller's list itself, not a copy; edits to it show after the adapter is notified.
     */
    public EmojiAdapter(Activity activity, ArrayList<Option> effect) {
        this.context = activity;
        this.items = effect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmojiHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEmoji((EmojiViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setClickListener(EmojiClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindEmoji(EmojiViewHolder holder, int position) {
        Option effect = items.get(position);
        System.out.println("emoji_path......................" + effect.label);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/" + effect.label))
                .into(holder.emojiView);
    }

    public EmojiViewHolder createEmojiHolder(ViewGroup parent, int viewType) {
        return new EmojiViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.item_emojie, parent, false));
    }

    public interface EmojiClickListener {
        public void onItemClick(View view, int position);
    }

    public class EmojiViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView emojiView;
        private final int thumbSize;

        public EmojiViewHolder(View itemView) {
            super(itemView);
            emojiView = (ImageView) itemView.findViewById(R.id.imageview);
            // Sized as if two cells share the screen width with three inline_padding gaps. On a
            // 1080 px screen with 16 px padding this gives (1080 - 48) / 2 = 516 px, and the
            // integer division drops any odd pixel.
            thumbSize = (context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimensionPixelSize(R.dimen
                    .inline_padding) * 3) / 2;
            // Changes the layout params the view got from inflation against its parent, so the
            // square size takes effect before the first layout.
            ViewGroup.LayoutParams params = emojiView.getLayoutParams();
            params.height = thumbSize;
            params.width = thumbSize;
            emojiView.setLayoutParams(params);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            emojiView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener gets RecyclerView.NO_POSITION (-1) if the row's data is out of
                // date. With no listener set, taps do nothing.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
