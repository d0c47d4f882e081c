/*
 * Shows one vehicle's latest position on a map and refreshes its status fields every five seconds.
 * onCreate reads the vehicle id, plate number and new-energy flag from the arguments. onCreateView
 * inflates a Baidu or Google layout, attaches the map, and loads the vehicle once right away and
 * again when the map reports ready. A Timer fires the shared task, which posts a message to the
 * handler. The handler calls dbUtility, and a successful load redraws the marker and the text
 * views. The Baidu layout also offers navigation to the shown position through the Baidu or Amap
 * app.
 */
package cn.pelmeto.longyi.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.widget.map.IMapOnReady;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;
import cn.pelmeto.longyi.widget.map.MapType;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonitorFragment extends Fragment
{
	// 参数
	private static final String ARG_PARAM1 = "vid";
	private static final String ARG_PARAM2 = "CarNO";
	private static final String ARG_PARAM3 = "IsNewEngine";

	/**
	 * Set from the arguments in onCreate. When vid is null, onCreateView schedules no periodic
	 * refresh.
	 */
	private String vid;
	private String CarNo;
	private String IsNewEngine;

	/**
	 * Obtained from AppContext in onCreateView and then given this fragment's context and map
	 * container.
	 */
	KingLongMap kingLongMap;

	Context context;
	public Activity mContext;
	// 状态
	TextView txt_position = null;
	TextView txt_gpsdate = null;
	TextView txt_speed = null;
	TextView txt_oil = null;
	TextView txt_mileage = null;
	TextView txt_carno = null;

	DBUtility dbUtility;

	ImageButton btn_avn;

	/**
	 * The three values go into the arguments bundle under the vid, CarNO and IsNewEngine keys, and
	 * onCreate reads them back.
	 */
	public static MonitorFragment newInstance(String param1, String param2,String param3)
	{
		MonitorFragment fragment = new MonitorFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		args.putString(ARG_PARAM3, param3);
		fragment.setArguments(args);
		return fragment;
	}

	public MonitorFragment()
	{
	}

	View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = getActivity();
		mContext = getActivity();
		// Without arguments the three fields stay null. The plate text is then empty, and no
		// refresh timer is scheduled.
		if (getArguments() != null)
		{
			vid = getArguments().getString(ARG_PARAM1);
			CarNo = getArguments().getString(ARG_PARAM2);
			IsNewEngine = getArguments().getString(ARG_PARAM3);
			System.out.println("是否新能源="+IsNewEngine);
		}
	}




	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		dbUtility = new DBUtility(context);
		kingLongMap = ((AppContext)getActivity().getApplication()).getMap(context);
		kingLongMap.setContext(context);

		// Only the Baidu layout has the navigation button, so under any other map type btn_avn is
		// never looked up.
		if (kingLongMap.getMapType() == MapType.Baidu)
		{
			rootView = inflater.inflate(R.layout.activity_monitor, container, false);
			btn_avn = (ImageButton) rootView.findViewById(R.id.btn_avn);
			btn_avn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					AndroidActionSheetFragment.build(getFragmentManager()).setChoice(AndroidActionSheetFragment.Builder.CHOICE.ITEM).setTitle("导航到车辆").setTag("MonitorActivity")
							.setItems(new String[] { "百度地图", "高德地图" }).setOnItemClickListener(new AndroidActionSheetFragment.OnItemClickListener()
							{
								@Override
								public void onItemClick(int position)
								{
									// The positions follow the order of the items array: 0 opens
									// the Baidu client and 1 opens Amap.
									if(position == 0){
										invokingBD();
									}else if (position == 1){
										invokingGD();
									}
								}
							}).show();
				}
			});
		}
		else
		{
			rootView = inflater.inflate(R.layout.activity_monitor_google, container, false);
		}
		txt_position = (TextView) rootView.findViewById(R.id.txt_position);
		txt_gpsdate = (TextView) rootView.findViewById(R.id.txt_gpsdate);
		txt_speed = (TextView) rootView.findViewById(R.id.txt_speed);
		txt_oil = (TextView) rootView.findViewById(R.id.txt_oil);
		txt_mileage = (TextView) rootView.findViewById(R.id.txt_mileage);
		txt_carno = (TextView) rootView.findViewById(R.id.txt_carno);

		// The map can take its container only after the layout is inflated and the view is found
		// inside it.
		kingLongMap.setMapView((ViewGroup) rootView.findViewById(R.id.mapview));
		// 标题栏
		txt_carno.setText(CarNo);
		txt_carno.setVisibility(View.VISIBLE);
		kingLongMap.showZoomControls(false);
		// Once the map is ready the vehicle is loaded again, so the marker is drawn on a usable
		// map even if the earlier load arrived too soon.
		kingLongMap.setMapOnReady(new IMapOnReady()
		{

			@Override
			public void OnReady()
			{
				showVehicleInMap(vid);
			}
		});

		// 显示车辆

		if (vid != null)
		{
			showVehicleInMap(vid);
			// timeRefrush serves as both delay and period: the first refresh comes after 5000 ms,
			// then one every 5000 ms. Each view takes a new timer and a new task, since onStop
			// cancels the timer and a task can be scheduled only once.
			timer.cancel();
			timer = new Timer();
			timer.schedule(new TimerTask()
			{
				public void run()
				{
					task.run();
				}
			}, timeRefrush, timeRefrush);
		}

		return rootView;
	}

	/**
	 * Cancelled in onStop and replaced with a new Timer each time onCreateView schedules the
	 * refresh.
	 */
	Timer timer = new Timer();

	private int timeRefrush = 5000;

	/**
	 * Handles only messages with what equal to 1, which come from task. It first fetches the
	 * latest record for vid. If the list is not empty it calls showVehicleInMap, which fetches
	 * again and redraws.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 1)
			{
				dbUtility.getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>()
				{

					@Override
					public void onSuccess(List<GpsInfo> objs)
					{
						if (objs.size() > 0)
						{
							showVehicleInMap(vid);
						}
					}

					@Override
					public void onError()
					{

					}

				}, vid.toString());
			}
			super.handleMessage(msg);
		}

	};

	/**
	 * Runs on the Timer's thread and touches no views. It only sends a message, so the loading and
	 * drawing start from the handler instead.
	 */
	TimerTask task = new TimerTask()
	{
		public void run()
		{

			Message message = new Message();
			// Message是一个类，which 是Message的一个变量。它可以存放要传的数据
			message.what = 1;
			handler.sendMessage(message);// 将Message对象发送出去
		};

	};

	@Override
	public void onStop()
	{
		// 结束状态刷新定时任务
		timer.cancel();
		// The timer is cancelled before super.onStop, so no refresh message is queued for a
		// fragment that is no longer shown.
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The destination is whatever text txt_position shows. Before the first successful load it is
	 * empty.
	 */
	public void invokingBD(){
		Intent intent = null;
		try{
			intent = Intent
					.getIntent("intent://map/direction?" +
							"origin=latlng:0,0|name:我的位置&" +
							"destination=" + txt_position.getText().toString() +
							"&mode=drivingion&referer=Autohome|GasStation#Intent;" +
							"scheme=bdapp;package=com.baidu.BaiduMap;end");
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
		// startActivity is reached only when the Baidu package is installed. Otherwise a toast
		// tells the user it is missing.
		if(isInstallByread("com.baidu.BaiduMap")){
			startActivity(intent);
			Log.e("GasStation","百度地图客户端已经安装");
		} else {
			Toast.makeText(mContext,"没有安装百度地图客户端",Toast.LENGTH_SHORT).show();
		}
	}

	//检测第三方地图客户端是否安装
	private boolean isInstallByread(String packageName) {
		// An app counts as installed when the package manager knows it.
		try {
			// Flags value 0 asks for no extra package details; only whether the lookup throws
			// matters.
			getActivity().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}


	public void invokingGD(){
		String sourceApplication = "掌上龙翼";//第三方的名字

		String lat = "";
		int dev = 0;

		// The intent is bound to the Amap package, so the system does not offer other apps to
		// handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("androidamap://navi?sourceApplication="+sourceApplication+"&lat="+lat+"&dev="+dev));
		intent.setPackage("com.autonavi.minimap");

		// setData replaces the navi URI given in the constructor. The app therefore opens a
		// keyword search for the position text.
		intent.setData(Uri.parse("androidamap://poi?sourceApplication=softname&keywords="+ txt_position.getText().toString()));
		if(isInstallByread("com.autonavi.minimap")){
			startActivity(intent);
			Log.e("GasStation","高德地图客户端已经安装");
		} else{
			Toast.makeText(mContext,"没有安装高德地图客户端",Toast.LENGTH_SHORT).show();
		}

	}


	// 获取车辆最新GPS数据
	private void GetLastGpsInfoFromService(String vehiclesId)
	{
		// onError is empty, so a failed load leaves the previous marker and field values on
		// screen.
		dbUtility.getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>()
		{

			@Override
			public void onSuccess(List<GpsInfo> objs)
			{
				if (objs.size() > 0)
				{
					// Only the first record is used. A null record or a missing latitude or
					// longitude ends the callback with the map untouched.
					GpsInfo info = objs.get(0);
					// 显示车辆信息
					if (info == null || (info.getLatitude() == null || info.getFactLon() == null) || info.getPosition() == "")
					{
						return;
					}
					// The record's coordinates are converted from GPS type into the map's own
					// coordinates before the marker and the centre use them.
					LngLat latlon=kingLongMap.convert(new LngLat(Double.valueOf(info.getFactlat()), Double.valueOf(info.getFactLon())), KingLongCoordType.GPS);
					KingLongMarker mk=new KingLongMarker();
					mk.setLat(latlon.getLat());
					mk.setLng(latlon.getLng());
					mk.setId("");
					mk.setIcon(R.drawable.icon_vehicle);
					mk.setTitle(info.getVehicleName());
					// Clearing every overlay first keeps a single vehicle marker on the map after
					// each refresh.
					kingLongMap.clear();
					kingLongMap.addOverlay(mk);
					kingLongMap.center(latlon);

					txt_gpsdate.setText(info.getGpsDateTime());
					txt_speed.setText(info.getSpeed());
					txt_position.setText(info.getPosition());
					txt_oil.setText(info.getOilRatio());
					txt_mileage.setText(info.getMileage());
				}
			}

			@Override
			public void onError()
			{
			}
		}, vehiclesId);
	}

	private void hadleVehicleData(String strResult,String currType)
	{
		// A null or empty result, or the literal text "anyType{}", returns before any JSON
		// parsing.
		if (strResult == null || TextUtils.isEmpty(strResult) || strResult.equals("anyType{}"))
			return;
		try
		{
			JSONObject resultJson = new JSONObject(strResult);
			JSONArray jsonarray = resultJson.getJSONArray("data");

			// Only the first element of the data array is read. If the array or a key is missing,
			// the JSONException is caught below and printed.
			JSONObject jo = (JSONObject) jsonarray.get(0);

			String isOnLine = jo.getString("Online");

			// Nothing on screen changes unless Online is the string "1".
			if (isOnLine.equals("1"))// 车辆在线
			{

				String Longitude_str = "501001";
				String Latitude_str = "501002";
				String GpsDateTime_str = "100000";
				String Speed_str = "501003";
				String Oil_str = "501018";
				String Mileage_str = "501008";


				String Longitude_show = getValueFromMap(jo,Longitude_str);
				String Latitude_show = getValueFromMap(jo,Latitude_str);
				String GpsDateTime_show = getValueFromMap(jo,GpsDateTime_str);
				String Speed_show = getValueFromMap(jo,Speed_str);
				String Oil_show = getValueFromMap(jo,Oil_str);
				String Mileage_show = getValueFromMap(jo,Mileage_str);

				if(Longitude_show != "" || Latitude_show!= "") {
					kingLongMap.clear();
					System.out.println("Longitude_show="+Longitude_show);
					System.out.println("Latitude_show="+Latitude_show);
					LngLat gpslatlon = new LngLat(Double.valueOf(Latitude_show), Double.valueOf(Longitude_show));
					// These coordinates are converted as COMMON type, while the latest-GPS path
					// above converts as GPS.
					LngLat latlon=kingLongMap.convert(gpslatlon, KingLongCoordType.COMMON);



					KingLongMarker mk=new KingLongMarker();
					mk.setLat(latlon.getLat());
					mk.setLng(latlon.getLng());
					mk.setId(String.valueOf(vid));
					mk.setIcon(R.drawable.icon_vehicle);
					txt_gpsdate.setText(GpsDateTime_show);

					// Empty values are skipped, so the previous speed, oil and mileage text stays
					// on screen.
					if(Speed_show != ""){
						txt_speed.setText(Speed_show);
					}
					if(Oil_show != ""){
						txt_oil.setText(Oil_show);
					}
					if(Mileage_show != ""){
						txt_mileage.setText(Mileage_show);
					}
					kingLongMap.addOverlay(mk);
					kingLongMap.center(latlon);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns "" when the key is absent. Otherwise it returns the text before the first comma, so
	 * "12.5,km" gives "12.5", and a value without commas is returned whole.
	 */
	String getValueFromMap(JSONObject jo,String key) throws JSONException {
		String value = "";
		if (jo.has(key)){
			value = jo.getString(key);
			String[] str = null;
			if(value != null) {
				str = value.split(",");
				value = str[0];
			}
		}
		return value;
	}


	/**
	 * Converts the id to a string and starts an asynchronous load. The map and text views change
	 * only when the load succeeds.
	 */
	private void showVehicleInMap(Object vid)
	{
		AppContext.get("OperatorID", 0);
		String vehicleIdlist = vid.toString();

		GetLastGpsInfoFromService(vehicleIdlist);
	}
}
