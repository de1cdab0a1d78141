/*
 * Fills an AdapterView with color swatches built from Preset entries. Each swatch shows the
 * Preset's label parsed as a color, plus a selection mark when the Preset is enabled. setColors
 * copies a new set into the adapter's own list and refreshes the view. getView then builds or
 * reuses a row for each position and caches its two image views in a ColorViewHolder stored as the
 * row's tag.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.model.Preset;

import java.util.ArrayList;

public final class ColorAdapter extends BaseAdapter {

    private String tag = getClass().getSimpleName();

    private Activity activity;

    private ArrayList<Preset> colors = new ArrayList<>();

    private LayoutInflater inflater;


    public ColorAdapter(Activity activity) {
        this.activity = activity;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Preset getColor(int position) {
        return colors.get(position);
    }

    /**
     * Copies the caller's list instead of keeping it. A null argument makes addAll throw; the
     * catch logs it, the list stays cleared, and the refresh below shows no swatches.
     */
    public void setColors(final ArrayList<Preset> colors) {
        try {
            this.colors.clear();
            this.colors.addAll(colors);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return getColor(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so an id does not follow its Preset if the list is
        // reordered.
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ColorViewHolder holder = null;
        // Inflates only when no recycled row is offered; a reused row already carries its holder
        // in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.row_item_color, null);
            holder = new ColorViewHolder();
            holder.colorView = (ImageView) convertView.findViewById(R.id.iv_color);
            holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
            convertView.setTag(holder);
        } else {
            holder = (ColorViewHolder) convertView.getTag();
        }

        // The label must be a string that Color.parseColor accepts, such as "#FF0000" for opaque
        // red. Any other value throws, the catch logs it, and the visibility step is skipped, so a
        // recycled row keeps what it showed before.
        try {

            // set color
            holder.colorView.setBackgroundColor(Color.parseColor(colors.get(position).label));

            // Both branches set visibility, so a recycled row does not keep the mark of the Preset
            // it showed before.
            if (colors.get(position).enabled) {
                holder.selectedView.setVisibility(View.VISIBLE);
            } else {
                holder.selectedView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtils.logException(e);
        }

        return convertView;
    }

    public class ColorViewHolder {
        ImageView colorView;
        ImageView selectedView;
    }
}
