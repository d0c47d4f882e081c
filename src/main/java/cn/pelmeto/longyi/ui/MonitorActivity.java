/*
 * Shows live data for one vehicle: its position on the shared map, plus time, speed, oil and
 * mileage text. onCreate reads vid, VehicleModel and title from the intent, picks a layout by map
 * type and model, and binds the map. A Timer posts message 1 to the handler every 5000 ms, and the
 * handler then requests the latest record from a web service. hadleVehicleData parses the reply,
 * redraws the marker and fills the text views. The shown address also feeds the two navigation
 * choices, and onDestroy cancels the timer.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.fragment.AndroidActionSheetFragment;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.utils.StringUtil;
import cn.pelmeto.longyi.widget.TitleBar;
import cn.pelmeto.longyi.widget.map.IMapOnReady;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;
import cn.pelmeto.longyi.widget.map.MapType;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆实时监控
 */
public class MonitorActivity extends FragmentActivity {

    TextView txt_position = null;
    TextView txt_gpsdate = null;
    TextView txt_speed = null;
    TextView txt_oil = null;
    TextView txt_mileage = null;
    String VehicleModel;
    ImageButton btn_avn;
    String title="";
    TitleBar lay_title_bar;

    /**
     * Vehicle id from the intent, sent as the paras value of each request and used as the marker
     * id; when it is null no timer is scheduled.
     */
    Object vid;
    KingLongMap kingLongMap;
    DBUtility dbUtility;

    Timer timer = new Timer();
    private int timeRefrush = 5000;

    /**
     * Created on the main thread as the activity is built, so handleMessage runs there; the timer
     * thread only posts messages and never touches views or the map.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (msg.what == 1) {
                //车辆实时数据
                GetLastGpsInfoFromService();
            }
            super.handleMessage(msg);
        }
    };

    TimerTask task = new TimerTask() {

        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras=getIntent().getExtras();
        vid=extras.get("vid");
        // toString throws if the caller leaves out VehicleModel or title, so both extras must be
        // supplied.
        VehicleModel=extras.get("VehicleModel").toString();
        title=extras.get("title").toString();

        dbUtility = new DBUtility(this);
        kingLongMap=((AppContext)getApplication()).getMap(this);
        kingLongMap.setContext(this);

        System.out.println("车型："+VehicleModel);



        // Only the MapType.Baidu branch inflates a layout with btn_avn and wires the navigation
        // sheet; any other map type uses activity_monitor_google, which has no navigation button.
        if (kingLongMap.getMapType() == MapType.Baidu) {
            // A model name containing EV selects the EV layout; hadleVehicleData uses the same
            // test to choose the oil key.
            if (VehicleModel.contains("EV")) //纯电动
                setContentView(R.layout.activity_monitor_ev);
            else
            setContentView(R.layout.activity_monitor);

            btn_avn=findViewById(R.id.btn_avn);
            btn_avn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AndroidActionSheetFragment.build(getSupportFragmentManager())
                            .setChoice( AndroidActionSheetFragment.Builder.CHOICE.ITEM)
                            .setTitle("导航到车辆")
                            .setTag("MonitorActivity")
                            .setItems(new String[]{"百度地图", "高德地图"})
                            .setOnItemClickListener(new AndroidActionSheetFragment.OnItemClickListener() {
                                @Override
                                public void onItemClick(int which) {
                                    // The index follows the items array: 0 runs invokingBD for the
                                    // first listed app and 1 runs invokingGD for the second.
                                    if (which==0)
                                        invokingBD();
                                    else if (which==1)
                                        invokingGD();
                                }
                            }).show();
                }
            });
        } else {

            setContentView(R.layout.activity_monitor_google);
        }

        // These lookups follow setContentView in both branches, so every one of the three layouts
        // must contain these ids.
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(title);
        txt_position = (TextView) findViewById(R.id.txt_position);
        txt_gpsdate = (TextView) findViewById(R.id.txt_gpsdate);
        txt_speed = (TextView) findViewById(R.id.txt_speed);
        txt_oil = (TextView) findViewById(R.id.txt_oil);
        txt_mileage = (TextView) findViewById(R.id.txt_mileage);


        kingLongMap.setMapView((android.view.ViewGroup)findViewById(R.id.mapview));
        kingLongMap.showZoomControls(false);
        // Fetches again once the map has finished initialising, in addition to the immediate fetch
        // below.
        kingLongMap.setMapOnReady(new IMapOnReady() {
            @Override
            public void OnReady() {
                //第一次地图初始化完毕
                showVehicleInMap(vid);
            }
        });
        System.out.println("vid="+vid);
        if (vid!=null) {
            showVehicleInMap(vid);
            // The first tick comes timeRefrush ms after the immediate fetch, then one every
            // timeRefrush ms; with 5000 that is at 5 s, 10 s, 15 s and so on.
            timer.schedule(task, timeRefrush, timeRefrush);
        }
    }


    //调用百度地图
    public void invokingBD() {
        // The address text currently shown becomes the destination; only GetLastGpsInfoFromDb
        // writes this view in this class.
        String other = txt_position.getText().toString();


        Intent intent = null;
        try {
            intent = Intent.getIntent("intent://map/direction?" +
                    "origin=latlng:0,0|name:我的位置"+    //使用GPS定位
                    "&destination="+other+"&mode=drivingion" +
                    "&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");


        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // The install check guards startActivity, so a missing app produces a short toast instead
        // of a launch.
        if(isInstallByread("com.baidu.BaiduMap")){
            startActivity(intent); //启动调用
            Log.e("GasStation","百度地图客户端已经安装");
        }else{
            Toast.makeText(this,"没有安装百度地图客户端",Toast.LENGTH_SHORT).show();
        }

    }

    private boolean isInstallByread(String packageName) {
        // An app counts as installed when the package manager knows it.
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //调用高德地图
    public void invokingGD() {
        String other = txt_position.getText().toString();

        Intent intent = null;
        //lat=纬度 ,lon = 经度 ,mode = 交通方式 0-驾车,1-公交,2,步行 dev = 坐标系0-国测局坐标,1-GPS坐标  style = 风格0(速度快),1(费用少),2(路程短),3(不走快速路),4(躲避拥堵),5(不走高速路),6(不计算收费路段)
        intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("androidamap://navi?sourceApplication="+"掌上龙翼"+"&lat=" + "" + "&dev=" + 0+""));
        // setData on the next line replaces the navi URI given to the constructor, so the launched
        // intent carries a keyword search for the shown address.
        intent.setPackage("com.autonavi.minimap");
        //显示POI周边 关键字搜索
        intent.setData(Uri.parse("androidamap://poi?sourceApplication=" + "softname" + "&keywords=" + other));
        if(isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
            Log.e("GasStation", "高德地图客户端已经安装");
        }else{
            Toast.makeText(this,"没有安装高德地图客户端",Toast.LENGTH_SHORT).show();
        }

    }

    //从服务器获取车辆最新数据
    private void GetLastGpsInfoFromService()
    {
        // Parameters for the GetJson web method are a fixed projectnum and the vehicle id as
        // paras; String.valueOf turns a null vid into the text null.
        HashMap<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put("projectnum", "25");
        paramsMap.put("paras", String.valueOf(vid));

        System.out.println("获取最后信息");
        // The raw reply goes straight to hadleVehicleData, which does all the checking.
        WebServiceUtils_Java.callWebService("https://api.telematics.example/DataService.asmx", "GetJson", paramsMap, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleVehicleData(result);
            }
        });
    }

    //从本地数据库获取车辆最后位置
    private void GetLastGpsInfoFromDb(String vehicleId) {

        dbUtility.getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>() {
            @Override
            public void onSuccess(List<GpsInfo> list) {
                // Only the first stored record is used, and an empty list changes nothing. Local
                // records are converted as GPS coordinates, while the server path converts as
                // COMMON.
                if (list.size()>0){
                    GpsInfo gpsInfo=list.get(0);
                    if (gpsInfo==null ||
                            gpsInfo.getLatitude()==null ||
                            gpsInfo.getFactLon()==null ||
                            gpsInfo.getPosition()==""
                    )
                        return;

                    //要先转换才显示得准
                    LngLat baidu_latlon = kingLongMap.convert(new LngLat(Double.valueOf(gpsInfo.getFactlat()),Double.valueOf(gpsInfo.getFactLon())),KingLongCoordType.GPS);

                    KingLongMarker marker = new KingLongMarker();
                    marker.setLat(baidu_latlon.getLat());
                    marker.setLng(baidu_latlon.getLng());
                    marker.setId("");
                    marker.setIcon(R.drawable.icon_vehicle);
                    marker.setTitle(gpsInfo.getVehicleName());

                    kingLongMap.addOverlay(marker);
                    // Centres on the converted point so the marker added just before is in view.
                    kingLongMap.center(baidu_latlon);
                    txt_gpsdate.setText(gpsInfo.getGpsDateTime());
                    txt_speed.setText(gpsInfo.getSpeed());
                    txt_position.setText(gpsInfo.getPosition());
                    txt_oil.setText(gpsInfo.getOilRatio());
                    txt_mileage.setText(gpsInfo.getMileage());

                    lay_title_bar.setTitle(gpsInfo.getVehicleName());
                }
            }

            // Load failures are ignored, leaving the map and the text views as they were.
            @Override
            public void onError() {

            }
        },vehicleId);
    }


    //第一次打开界面时显示车辆位置
    private void showVehicleInMap(Object vehicleId) {
        // Clearing removes the previous marker before the fetch; the request reads the field vid,
        // not this argument.
        kingLongMap.clear();

        //实时监控方法1从服务器动态获取数据方法
        GetLastGpsInfoFromService();
    }


    //显示车辆位置
    private void hadleVehicleData(String result)
    {
        System.out.println(result);
        // A null reply, an empty one or the literal anyType{} counts as no data, and the screen
        // keeps its previous values.
        if (result==null || TextUtils.isEmpty(result) || result.equals("anyType{}"))
            return;

        try {
            JSONObject jo = new JSONObject(result);
            JSONArray data= jo.getJSONArray("data");

            // Only the first vehicle in data is shown; an empty array makes get(0) throw a
            // JSONException, which the catch below absorbs.
            JSONObject vehicle=(JSONObject)data.get(0);

            // getString throws when Online is missing, which also ends processing through the
            // catch.
            String Online=vehicle.getString("Online");
            // Each value is read by numeric key through StringUtil.getValueFromMap; lng and lat
            // must both be non-empty for anything to be drawn.
            String lng=StringUtil.getValueFromMap(vehicle,"501001");
            String lat=StringUtil.getValueFromMap(vehicle,"501002");
            String Gpsdatetime=StringUtil.getValueFromMap(vehicle,"100000");
            String Speed=StringUtil.getValueFromMap(vehicle,"501003");
            String Oil;
            if (VehicleModel.contains("EV")) //纯电动
                Oil=StringUtil.getValueFromMap(vehicle,"101005");
            else
                Oil=StringUtil.getValueFromMap(vehicle,"501018");
            String Mileage=StringUtil.getValueFromMap(vehicle,"501008");

            if (!lng.isEmpty() && !lat.isEmpty()) {
                // The map is cleared only once a usable position exists, so a reply without
                // coordinates keeps the last marker on screen.
                kingLongMap.clear();

                System.out.println("Longitude_show="+lng);
                System.out.println("Latitude_show="+lat);

                //要先转换才显示得准
                LngLat baidu_latlon = kingLongMap.convert(new LngLat(Double.valueOf(lat), Double.valueOf(lng)),KingLongCoordType.COMMON);

                KingLongMarker marker = new KingLongMarker();
                marker.setLat(baidu_latlon.getLat());
                marker.setLng(baidu_latlon.getLng());
                marker.setId(String.valueOf(vid));
                marker.setIcon(R.drawable.icon_vehicle);

                txt_gpsdate.setText(Gpsdatetime);
                if (Speed!="")
                    txt_speed.setText(Speed);
                if (Oil!="")
                    txt_oil.setText(Oil);
                if (Mileage!="")
                    txt_mileage.setText(Mileage);

                kingLongMap.addOverlay(marker);
                kingLongMap.center(baidu_latlon);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //系统的一些设置
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks, so no new fetch messages are posted after the activity
        // is gone.
        timer.cancel();
        super.onDestroy();
    }

    //菜单
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
