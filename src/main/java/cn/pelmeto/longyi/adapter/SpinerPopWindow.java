/*
 * Shows a list of items of any type in a popup window, one text row per item built from its
 * toString. The caller's item click listener is attached to the inner ListView as given, so
 * choosing an item and closing the popup are both up to that listener. The popup wraps its content
 * and is focusable.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;

public class SpinerPopWindow<T> extends PopupWindow {
	private LayoutInflater inflater;
	private ListView mListView;
	private List<T> list;
	private MyAdapter mAdapter;

	public SpinerPopWindow(Context context, List<T> list,
			AdapterView.OnItemClickListener clickListener) {
		super(context);

		inflater = LayoutInflater.from(context);
		this.list = list;

		init(clickListener);
	}

	private void init(AdapterView.OnItemClickListener clickListener) {

		View view = inflater.inflate(R.layout.spinner_window, null);

		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 0x0000 has alpha zero, so the background is fully transparent. A background drawable is
		// still set so the popup can be dismissed by touching outside it.
		ColorDrawable dw = new ColorDrawable(0x0000);
		setBackgroundDrawable(dw);

		mListView = (ListView) view.findViewById(R.id.type_list);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(clickListener);

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			 // The list given to the constructor must be non-null, or this throws
			 // NullPointerException.
			 return list.size();
		}

		@Override
		public Object getItem(int position) {

			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the holder stored in their tag, and new rows are inflated only
			// when none is available.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(R.layout.spinner_layout_item, null);

				holder.type_name = (TextView) convertView
						.findViewById(R.id.type_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each item's toString is the displayed text, so a null item throws here.
			holder.type_name.setText(getItem(position).toString());

			return convertView;
		}

	}

	private class ViewHolder {
		private TextView type_name;
	}
}
