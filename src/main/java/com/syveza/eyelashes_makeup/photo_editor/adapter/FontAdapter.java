/*
 * Fills an AdapterView with font previews from Filter entries. Each row shows "Aa" in the typeface
 * loaded from the asset named by the Filter's label, and a selection mark when the Filter is
 * enabled. setFonts copies a new set into the adapter's own list and refreshes the view. getView
 * reuses rows through a FontViewHolder kept in each row's tag.
 */
package com.syveza.eyelashes_makeup.photo_editor.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveza.eyelashes_makeup.photo_editor.CommonDataUtils.stickerview.StaticUitls.LogUtils;
import com.syveza.eyelashes_makeup.photo_editor.R;
import com.syveza.eyelashes_makeup.photo_editor.model.Filter;

import java.util.ArrayList;

public final class FontAdapter extends BaseAdapter {

	private String tag = getClass().getSimpleName();

	private Activity activity;
	private ArrayList<Filter> fonts = new ArrayList<>();
	private LayoutInflater inflater;

	public FontAdapter(Activity activity) {
		this.activity = activity;
		this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	 public Filter getFont(int position) {
		return fonts.get(position);
	}

	/**
	 * Copies the caller's list. A null argument throws after clear, the catch logs it, and the
	 * refresh leaves the view with no rows.
	 */
	public void setFonts(final ArrayList<Filter> fonts) {
		try {
			this.fonts.clear();
			this.fonts.addAll(fonts);
		} catch (Exception e) {
			LogUtils.logException(e);
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return getFont(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FontViewHolder holder = null;
		// A recycled row is used as is, with only its text, mark and typeface reset below.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_item_text, null);
			holder = new FontViewHolder();
			holder.fontView = (TextView) convertView.findViewById(R.id.txt_font_style);
			holder.selectedView = (ImageView) convertView.findViewById(R.id.iv_selected);
			convertView.setTag(holder);
		} else {
			holder = (FontViewHolder) convertView.getTag();
		}

		// The typeface is loaded from assets again on every bind of a row, with no cache in this
		// adapter.
		try {
			// preview the font
			holder.fontView.setText("Aa");
			if (fonts.get(position).enabled) {
				holder.selectedView.setVisibility(View.VISIBLE);
			} else {
				holder.selectedView.setVisibility(View.GONE);
			}

			// createFromAsset throws when the label names no font asset. The catch logs it; the
			// selection mark above is already set for this row.
			holder.fontView.setTypeface(Typeface.createFromAsset(activity.getAssets(), fonts.get(position).label));

		} catch (Exception e) {
			LogUtils.logException(e);
		}

		return convertView;
	}

	public class FontViewHolder {
		TextView fontView;
		ImageView selectedView;
	}
}
