/*
 * Builds one list row per route map, showing its RouteName as the title and adding route_item2
 * sub-rows into the row's linearlayout container. Each sub-row pairs an upcoming site with a car
 * number taken at the same index of their comma-separated lists. getView inflates a new row on
 * every call, so sub-rows added to the container never pile up from an earlier position.
 */
package cn.pelmeto.longyi.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

import java.util.List;
import java.util.Map;

/**
 * 自定义适配器
 */
public class RouteAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<Map<String, Object>> mList;
	private Context mContext;
	public Boolean isActive = true;
	Resources res;

	public RouteAdapter(Context c, List<Map<String, Object>> l) {
		mContext = c;
		mLayoutInflater = LayoutInflater.from(mContext);
		mList = l;
		res = mContext.getResources();

	}

	public int getCount() {
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	public Object getItem(int position) {
		if (mList == null) {
			return null;
		}
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mLayoutInflater.inflate(R.layout.route_item_view, null);
		ViewHolder holder = new ViewHolder();
		holder.txt_title = (TextView) view.findViewById(R.id.txt_title);
		Map<String, Object> m = mList.get(position);
		// Each of the four keys must be present, since toString on a missing value throws
		// NullPointerException out of getView.
		String RouteName = m.get("RouteName").toString();
		String PassedSite = m.get("PassedSite").toString();
		String UpcomingSite = m.get("UpcomingSite").toString();
		String CarNos = m.get("CarNos").toString();
		String[] passedSites = PassedSite.split(",");
		String[] upcomingSites = UpcomingSite.split(",");
		String[] carnos = CarNos.split(",");
		// String.split drops trailing empty strings, so a length of 0 arises only when a string
		// holds nothing but commas, such as ","; an empty string still yields one empty element.
		// In this case a single sub-row shows the raw UpcomingSite and CarNos text.
		if (passedSites.length == 0 & upcomingSites.length == 0) {
			View layout2 = View.inflate(mContext, R.layout.route_item2, null);
			TextView lable2 = (TextView) layout2
					.findViewById(R.id.txt_UpcomingSite);
			TextView lable3 = (TextView) layout2.findViewById(R.id.carno);
			lable2.setText(UpcomingSite);
			lable3.setText(CarNos);
			ViewGroup layout = (ViewGroup) view
					.findViewById(R.id.linearlayout);
			layout.addView(layout2);
		} else {
			// The number of sub-rows follows the passed sites, while upcoming sites and car
			// numbers are read at the same index and shown blank when their lists are shorter. For
			// example, PassedSite "A,B,C" with UpcomingSite "X,Y" gives three sub-rows, and the
			// third has an empty site label.
			for (int i = 0; i < passedSites.length; i++) {
				View layout2 = View.inflate(mContext, R.layout.route_item2,
						null);
				TextView lable2 = (TextView) layout2
						.findViewById(R.id.txt_UpcomingSite);
				TextView lable3 = (TextView) layout2.findViewById(R.id.carno);
				lable2.setText((i < upcomingSites.length) ? upcomingSites[i]
						: "");
				lable3.setText((i < carnos.length && carnos[i] != null) ? carnos[i] : "");
				ViewGroup layout = (ViewGroup) view
						.findViewById(R.id.linearlayout);
				layout.addView(layout2);

			}

		}

		holder.txt_title.setText(RouteName);
		return view;
	}

	final class ViewHolder {
		public TextView txt_title;
	}
}
