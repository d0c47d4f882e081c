/*
 * Shows the selected car number and four extreme battery readings (highest and lowest single-cell
 * voltage, highest and lowest temperature) as a two-column list. initWidget builds the maps and
 * the adapter, then shows placeholders. changeView parses the first row of the response's "data"
 * array and converts each field code's value through dateTransForm. It writes each result into map
 * under its localized title, then calls InitInfo(1) so the list rows show the readings instead of
 * "--".
 */
package cn.pelmeto.longyi.newEngry;

import android.view.View;
import android.widget.ListView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class extremum_infoFragment extends HistoryFragment {


	String VehicleID = ""; //当前车辆ID
	String carNo;
	Map<String, String> map;
	Map<String, String> map_source;
	/**
	 * Keyed by field code and seeded with "--"; its four keys decide which fields changeView reads
	 * from the response, and it keeps the last converted value for each code.
	 */
	Map<String, String> map1 = new HashMap<String, String>() {
		{
			put("201003", "--");
			put("201006", "--");
			put("201009", "--");
			put("201012", "--");


		}
	};

	static extremum_infoFragment newInstance(int index) {
		extremum_infoFragment fragment = new extremum_infoFragment();
		return fragment;
	}

	ListView listView;
	LasterAdapter adapter;
	List<Map<String, String>> data;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_extremum_info;
	}

	@Override
	protected void initWidget(View root) {
		// Maps each localized title to the value to display; it starts with the field codes as
		// values, and changeView replaces them with readings.
		map = new HashMap<String, String>() {
			{
				put(res.getString(R.string.highest_singlebattery_voltage), "201003");
				put(res.getString(R.string.minimum_singlecell_voltage), "201006");
				put(res.getString(R.string.max_temperature), "201009");
				put(res.getString(R.string.lowest_temperature), "201012");

			}
		};
		// Keeps the original title-to-code pairs so changeView can still find a title from a code
		// after map's values have been overwritten.
		map_source = new HashMap<String, String>() {
			{
				put(res.getString(R.string.highest_singlebattery_voltage), "201003");
				put(res.getString(R.string.minimum_singlecell_voltage), "201006");
				put(res.getString(R.string.max_temperature), "201009");
				put(res.getString(R.string.lowest_temperature), "201012");

			}
		};
		data = new ArrayList<>();
		listView = (ListView) root.findViewById(R.id.extremum_info_listView);
		// Each row map's "title" and "info" entries are bound to R.id.title and R.id.info of
		// listview_item.
		adapter = new LasterAdapter(getActivity(), data, R.layout.listview_item,
				new String[] { "title", "info" }, new int[] {
				R.id.title, R.id.info });
		listView.setAdapter(adapter);
		InitInfo(0);
		carNo=getArguments().getString("carNo");
	}

	@Override
	public void InitInfo(int i) {
		// Clearing first keeps rows from piling up on repeated calls; the car-number row always
		// comes first, followed by one row per entry of map.
		data.clear();
		Map<String, String> map = new HashMap<String, String>();
		map.put("title",getResources().getString(R.string.choose_car));
		map.put("info",carNo);
		data.add(map);
		for (Map.Entry<String, String> entry : this.map.entrySet()) {
			Map<String, String> map1 = new HashMap<String, String>();
			if(entry.getKey()!="")
			{
				map1.put("title", entry.getKey());
				// Mode 0 shows a "--" placeholder for every reading; any other value shows what
				// changeView stored in map.
				if(i==0)
				{
					map1.put("info", "--");
				}
				else {
					map1.put("info", entry.getValue());
				}

				data.add(map1);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void changeView(String url,String sql) {
		// An empty response leaves the current rows as they are.
		if(sql.isEmpty())
		{
			return;
		}
		try {
			JSONObject dataObj = new JSONObject(sql);
			JSONArray dataTable=dataObj.getJSONArray("data");
			JSONObject info=(JSONObject) dataTable.get(0);
			for(Map.Entry<String, String> entry : map1.entrySet()) //本地map循环
			{
				try
				{
					String temp=info.getString(entry.getKey().toString());
					if(temp==null||temp.equals("")){
						String a=dateTransForm.valueGetKey(map_source,entry.getKey());
						map.put(a,"--"); //更新显示map里该项值
					}
					else
					{
						// Only the text before the first comma is converted, so a value of
						// "3.71,2" passes "3.71" to ValueTransForm.
						String[] json=temp.split(",");
						String b=dateTransForm.ValueTransForm(entry.getKey(),json[0]);
						map1.put(entry.getKey(),b); //放入本地map
						String a=dateTransForm.valueGetKey(map_source,entry.getKey());//重map里找key
						if(!a.isEmpty())
						{
							map.put(a,b); //更新显示map(即data)里该项值
						}
					}
				}
				catch (JSONException e)
				{
					// getString throws when the first row has no such key, so that reading is
					// reset to "--" and the loop goes on with the next code.
					String a=dateTransForm.valueGetKey(map_source,entry.getKey());
					map.put(a,"--"); //更新显示map里该项值
				}
			}

				// The list is rebuilt once, after all four codes have been processed.
				InitInfo(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}



}
