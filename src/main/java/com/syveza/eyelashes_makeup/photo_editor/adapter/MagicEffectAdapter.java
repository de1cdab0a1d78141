/*
 * Lists Layer entries as effect icons with a selection mark, and passes taps on to a listener.
 * Each Layer's label is the name of a drawable resource in the app package. bindEffect resolves
 * that name at run time, shows the drawable, and shows the mark when the Layer is enabled. The
 * list is the caller's own, so changes to labels or enabled flags show after the adapter is
 * notified.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.Activity.MagicActivity;
import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.model.Layer;

import java.util.ArrayList;
import java.util.List;

public class MagicEffectAdapter extends RecyclerView.Adapter {

    private List<Layer> effects = new ArrayList<>();
    private Context context;
    private EffectClickListener listener;

    public MagicEffectAdapter(MagicActivity activity, ArrayList<Layer> effect) {
        this.context = activity;
        this.effects = effect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEffectHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindEffect((EffectViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return effects.size();
    }

    public void setClickListener(EffectClickListener clickListener) {
        this.listener = clickListener;
    }

    public void bindEffect(EffectViewHolder holder, int position) {
        Layer effect = effects.get(position);
        // Prints the whole Layer through its toString.
        System.out.println("emoji_path......................" + effect.toString());
        try {
            // Resets the previous icon of a recycled row before the lookup below sets the new one.
            holder.iconView.setImageResource(0);
            holder.iconView.setImageBitmap(null);
            // For a label "fx_1", getIdentifier finds the drawable named fx_1 in this package. It
            // returns 0 when no drawable has that name, and setImageResource(0) then leaves the
            // icon empty.
            holder.iconView.setImageResource(context.getResources().getIdentifier(effects.get(position).label, "drawable", context.getPackageName()));
            // Both branches set visibility, so a recycled row does not keep the mark of the Layer
            // it showed before.
            if (effects.get(position).enabled) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // An exception before the visibility step is only logged, and that step is skipped.
            LogUtils.logException(e);
        }
    }

    public EffectViewHolder createEffectHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached to it; the RecyclerView
        // attaches it.
        return new EffectViewHolder(LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.row_item_effect, parent, false));
    }

    public interface EffectClickListener {
        public void onItemClick(View view, int position);
    }

    public class EffectViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView iconView;
        public ImageView selectedView;

        public EffectViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.iv_main_gallery);
            selectedView = (ImageView) itemView.findViewById(R.id.iv_selected);
            itemView.setTag(itemView);
            itemView.setOnClickListener(this);
            iconView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The listener may get RecyclerView.NO_POSITION (-1) if the row's data is stale.
                // No listener means the tap is ignored.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }
}
