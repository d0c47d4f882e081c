/*
 * Extends SimpleAdapter's row binding and holds two pairs of colour resources for odd and even
 * rows. getView returns the row that SimpleAdapter builds.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import cn.pelmeto.longyi.R;

import java.util.List;
import java.util.Map;

public class LasterAdapter extends SimpleAdapter {

	private int[] colors = new int[] { R.color.odd_color,R.color.even_color};
	private int[] text_colors = new int[]{R.color.odd_text_color,R.color.even_text_color};
	Context current_context;

	public LasterAdapter(Context context,
						 List<? extends Map<String, ?>> data, int resource,
						 String[] from, int[] to) {
		super(context, data, resource, from, to);
		current_context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// With two colours, even positions give 0 and odd positions give 1.
		int colorPos = position % colors.length;
		return view;
	}
}
