/*
 * Lists attachment paths as rows in an AdapterView, each row showing either a loaded picture or a
 * file-type icon. Paths ending in .png or .jpg are fetched by Picasso into the picture view, and
 * other known extensions set an icon on the plain image view. Tapping either view opens the path
 * with an ACTION_VIEW intent, leaving the choice of viewer to the system.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pelmeto.longyi.R;

import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class HistoryItemAdapter extends BaseAdapter {
	private List<String> mList;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private boolean flag = false;
	Resources res;

	public HistoryItemAdapter(Context context, List<String> list) {
		mList = list;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		res = mContext.getResources();
	}
	/**
	 * Opens a connection to the given URL and returns its input stream. On any exception it prints
	 * the message and returns null.
	 */
	private InputStream getNetInputStream(String str) {
	    URL url;
	    URLConnection conn = null;
	    try {
	        url = new URL(str);
	        conn = url.openConnection();
	        conn.connect();
	        InputStream in = conn.getInputStream();
	        return in;
	    } catch (Exception e) {
	        System.out.println(e.getMessage());
	        return null;
	    }
	}


	@Override
	public int getCount() {
		// A null list is treated as empty.
		if (mList == null) {
			return 0;
		} else {
			return mList.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (mList == null) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row and holder are built on each call and convertView is not reused, so every view
		// state set below starts from the layout's defaults.
		convertView = mLayoutInflater.inflate(R.layout.hisdeal_item, null);
		ViewHolder viewHolder = new ViewHolder();
		viewHolder.list_image = (ImageView) convertView
				.findViewById(R.id.list_image);
		viewHolder.list_image_pic = (ImageView) convertView
				.findViewById(R.id.list_image_pic);
		// Starts with the icon view shown; only the picture branch swaps the two views.
		viewHolder.list_image_pic.setVisibility(View.GONE);
		viewHolder.list_image.setVisibility(View.VISIBLE);
		final String picPath = mList.get(position);
		// Suffix matching is case-sensitive, so "photo.JPG" falls through to the icon branches.
		// Matching none of them, it shows the icon view with no icon set.
		if (picPath.endsWith(".png")||picPath.endsWith(".jpg")) {
			Picasso.with(mContext).load(picPath)
			.into(viewHolder.list_image_pic);
			viewHolder.list_image_pic.setVisibility(View.VISIBLE);
			viewHolder.list_image.setVisibility(View.GONE);
		} else if (picPath.endsWith(".doc")) {
			viewHolder.list_image.setBackgroundResource(R.drawable.icon_fujian_word);
		} else if (picPath.endsWith(".xlsx") || picPath.endsWith(".xls")) {
			viewHolder.list_image.setBackgroundResource(R.drawable.icon_fujian_excel);
		} else if (picPath.endsWith(".pdf")) {
			viewHolder.list_image.setBackgroundResource(R.drawable.icon_fujian_pdf);
		} else if (picPath.endsWith(".txt")) {
			viewHolder.list_image.setBackgroundResource(R.drawable.icon_fujian_txt);
		} else if (picPath.endsWith(".rar")||picPath.endsWith(".zip")) {
			viewHolder.list_image.setBackgroundResource(R.drawable.icon_fujian_yasuo);
		}

		// Both click handlers capture the same final path, so tapping either view launches the
		// same intent.
		viewHolder.list_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(picPath);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});
		viewHolder.list_image_pic.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(picPath);
				intent.setData(content_url);
				mContext.startActivity(intent);
			}
		});

		return convertView;
	}

	public class ViewHolder {
		public ImageView list_image;
		public ImageView list_image_pic;
	}

}
