/*
 * Shows the latest known GPS snapshot of each vehicle in a pull-to-refresh list that can be
 * filtered from a search bar. Every load goes through loadData, which asks
 * DBUtility.getLastGpsInfo to fetch. On success, getData re-reads the rows from
 * DBManager.GetLastGpsInfo, applies the search key and rebuilds the shared data list in place
 * before notifying the adapter. Tapping a row opens MonitorActivity for that vehicle. The
 * online-park button packs every listed vehicle into one string for OnlineParkActivity.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.SearchBarView;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.ui.MonitorActivity;
import cn.pelmeto.longyi.ui.OnlineParkActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LasterFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnKeyListener, View.OnClickListener {
    LasterAdapter adapter;
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "OPT_ID";
    private static final String ARG_PARAM3 = "IsNewEngine";
    RefreshableListView listView1;
    /**
     * Backing list handed to the adapter once; getData clears and refills this same object, so the
     * adapter never needs to be replaced.
     */
    List<Map<String, Object>> data;
	SearchBarView searchbar;
	DBUtility dbUtility;
	DBManager db;
    ProgressBar progressBar;
    String vid = "";
    String CarNo = "";
    String IsNewEngine = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            CarNo = getArguments().getString(ARG_PARAM2);
            IsNewEngine = getArguments().getString(ARG_PARAM3);
        }
    }



    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.fragment_laster, null);

		listView1 = (RefreshableListView) rootView.findViewById(R.id.listView1);
		dbUtility = new DBUtility(getActivity());
		db = DBManager.Instance(getActivity());
		progressBar=(ProgressBar) rootView.findViewById(R.id.loginprogressBar1);
		data = new ArrayList<>();

        searchbar = (SearchBarView)rootView.findViewById(R.id.searchbar);
		searchbar.setOnSearchBarStateChnagedListener(new SearchBarView.OnSearchBarStateChangedListener() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public boolean onSearchEvent(EditText editText) {
				// A search reloads everything and uses the typed text as the filter key.
				loadData(1, editText.getText().toString());
				return false;
			}
			
			@Override
			public void onPrepareSearch(EditText mSearchEditText) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
			
			@Override
			public void onCancel(EditText editText) {
				// Cancelling the search reloads with an empty key, which shows every vehicle
				// again.
				loadData(1, "");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});
		
	    // Keys and view ids pair up by position, so "speed" fills R.id.speed. "VehicleModel" is
	    // put into each row map but not bound, and is only read back in onItemClick.
	    adapter = new LasterAdapter(getActivity(),  data,//数据源  
	            R.layout.laster_item_view,//ListItem的XML实现  
	          
	            new String[] {"title","speed","oil","mileage","gpsdate","position","vid"}, 
	 
	            new int[] {R.id.title,R.id.speed,R.id.oil,R.id.mileage,R.id.gpsdate,R.id.position,R.id.vid}  
	        ); 

		listView1.setAdapter(adapter);
		listView1.setOnItemClickListener(this);
		// The load-more footer is hidden because each load fills the whole list at once.
		listView1.setMoreViewVisibility(View.GONE);
		listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				Log.i("Refresh", "开始刷新");
				loadData(1, "");
			}
		});
		rootView.findViewById(R.id.btn_online_park).setOnClickListener(this);
		loadData(1, "");
		return rootView;
	}
	
	/**
	 * key is final so the anonymous listener can capture it. The list passed to onSuccess is not
	 * shown; getData reads rows from the local DBManager instead.
	 */
	private void loadData(int page, final String key) {
		dbUtility.getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>() {
			@Override
			public void onSuccess(List<GpsInfo> result) {
				getData(key);
			}
			
			@Override
			public void onError() {
				// On error only the refresh header is closed; the previously shown rows stay.
				Log.i("Refresh", "刷新完成-错误");
				listView1.onRefreshComplete();
			}
		}, "");
	}
	/**
	 * Rows are kept when the key is empty, or when the key is a case-sensitive substring of the
	 * vehicle name or manufacture id. For example, key "A1" keeps a vehicle named "Truck A12" and
	 * drops "Van B3".
	 */
	private void getData(String key){
		data.clear();
		List<GpsInfo> list = db.GetLastGpsInfo();
		for(GpsInfo info:list){
			// Null entries from the database are skipped rather than shown as blank rows.
			if(info != null){
				 Map<String, Object> map = new HashMap<>();
			     map.put("title", info.getVehicleName());
			     map.put("speed", info.getSpeed());
			     map.put("oil",info.getOilRatio());
			     map.put("mileage", info.getMileage());
			     map.put("gpsdate", info.getGpsDateTime());
			     map.put("position",info.getPosition());
			     map.put("vid",info.getVehicleID());

			     map.put("VehicleModel",info.getVehicleModel());
			     System.out.println(info.getVehicleModel());
			     if(key.isEmpty()){
			    	 data.add(map);
			     }else{
			    	 if(info.getVehicleName().contains(key) || info.getManufactureID().contains(key)){
			    		 data.add(map);
			    	 }
			     }
			}
	    }
        // The adapter is notified only after the clear and refill, so the list redraws once with
        // the filtered rows; onRefreshComplete then closes the pull header.
        adapter.notifyDataSetChanged();
        Log.i("Refresh", "刷新完成");
		listView1.onRefreshComplete();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's pull-down header takes position 0, so rows start at 1.
		Map<String, Object> map = data.get(position-1);//取出点击位置的车辆
		// Rows with an empty vehicle id are not clickable targets; the tap is ignored.
		String vid = map.get("vid").toString();
		if(!vid.isEmpty()) {
			Intent intent = new Intent(getActivity(), MonitorActivity.class);
			Bundle bundle = new Bundle();
			intent.putExtra("vid", vid);
			intent.putExtra("VehicleModel", map.get("VehicleModel").toString());
			intent.putExtra("title", map.get("title").toString());
			startActivity(intent);
		}
        
		
	}
	
	public void onPause() {
		super.onPause();
	}


    /**
     * The values are stored as fragment arguments and read back in onCreate, so they are restored
     * when the framework recreates the fragment.
     */
    public static Fragment newInstance(String vid,String CarNo,String IsNewEngine) {
        LasterFragment fragment = new LasterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, CarNo);
        args.putString(ARG_PARAM3, IsNewEngine);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.btn_online_park){
            //进入在线停车功能
            Intent intent =new Intent(getActivity(),OnlineParkActivity.class);
            // Builds "id;name" pairs joined by commas, with both parts trimmed. For example,
            // vehicles 12 "Truck A" and 15 "Van B" give "12;Truck A,15;Van B".
            String vehiclelist = "";
            List<GpsInfo> list = db.GetLastGpsInfo();
            for(GpsInfo info:list) {
                if (info != null) {
                    // 获取车辆列表
                    if (vehiclelist != "") {
                        vehiclelist += ",";
                    }
                    vehiclelist += info.getVehicleID().trim() + ";" + info.getVehicleName().trim();
                }
            }
            intent.putExtra("vehiclelist",vehiclelist);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Returning false leaves key events unconsumed, so other handlers still receive them.
        return false;
    }

}
