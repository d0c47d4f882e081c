/*
 * Shows a map of the user's position and nearby service stations, with a right-hand sliding menu
 * that lists them. LocationInMap takes each location fix, stores it as lastLocation and draws it
 * on the map. showSerivce and showLocation both depend on that stored fix: showSerivce queries
 * stations near it, puts a marker on the map for each one and fills the menu list, and
 * showLocation recentres the map on it. Tapping a list row or a marker reads the
 * ServiceStationBean stored with it, then recentres the map on that station or opens an info
 * window for it. Location updates are started in onResume and released in onPause through the host
 * activity's MapCallbacks.
 */
package cn.pelmeto.longyi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.lyinterface.MapCallbacks;
import cn.pelmeto.longyi.model.ServiceStationBean;
import cn.pelmeto.longyi.widget.map.KLLocation;
import cn.pelmeto.longyi.widget.map.KingLongCoordType;
import cn.pelmeto.longyi.widget.map.KingLongInfoWindow;
import cn.pelmeto.longyi.widget.map.KingLongLocationData;
import cn.pelmeto.longyi.widget.map.KingLongMap;
import cn.pelmeto.longyi.widget.map.KingLongMarker;
import cn.pelmeto.longyi.widget.map.LngLat;
import cn.pelmeto.longyi.widget.map.MapType;
import cn.pelmeto.longyi.widget.map.OnKingLongMarkerClickListener;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Fragment_NaviServiceStation extends BaseFragment implements
        View.OnClickListener, BaiduMap.OnMapStatusChangeListener {
    /**
     * Set only when the host activity implements MapCallbacks; onResume and onPause call it to
     * start and release location updates.
     */
    private MapCallbacks mapCallbacks;
    private ImageButton zoomOutBtn;
    private ImageButton zoomInBtn;
    /**
     * Stays true until the first non-null fix reaches LocationInMap, so the map centres itself
     * once and then leaves the view where the user moved it.
     */
    Boolean isFirstLoc = true;
    /**
     * Latest fix recorded by LocationInMap; while it is null, showLocation does nothing and
     * showSerivce only shows a toast.
     */
    private KLLocation lastLocation = null;// 最后位置坐标
    ArrayList<ServiceStationBean> lstss = null;
    ListView list_ss = null;
    LasterAdapter adapter;

    KingLongMap kingLongMap;

    SlidingMenu menu;

    /**
     * Rows behind the sliding list: "showtext" holds the label and "ss" the station bean.
     * showSerivce clears and refills this same list, so the adapter keeps working on one instance.
     */
    List<Map<String, Object>> data;

    @Override
    protected void initWidget(View root) {

        root.findViewById(R.id.btn3).setOnClickListener(this);
        // The sliding menu opens from the right over the activity content; its layout holds the
        // nearby-station ListView.
        menu = new SlidingMenu(getActivity());
        menu.setMode(SlidingMenu.RIGHT);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        menu.attachToActivity(getActivity(), SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.fragment_naviss_nearss);

        View menuView = menu.getMenu();

        data = new ArrayList<Map<String, Object>>();

        list_ss = (ListView) menuView.findViewById(R.id.list_ss);
        adapter = new LasterAdapter(getActivity(), data,
                R.layout.list_ss_view, new String[]{"showtext"},
                new int[]{R.id.title});
        list_ss.setAdapter(adapter);
        list_ss.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The menu is toggled closed first, then the map is centred on the tapped station
                // if the row holds one.
                menu.toggle();
                // Checks the position against the adapter count before reading the row's map.
                if (position < parent.getCount()) {
                    Map map = (Map) parent.getItemAtPosition(position);
                    ServiceStationBean ss = (ServiceStationBean) map
                            .get("ss");
                    if (ss != null) {
                        LngLat ll = new LngLat(ss.getLatitude(),
                                ss.getLongitude());
                        kingLongMap
                                .center(ll);

                    }
                }
            }
        });

        // kingLongMap was obtained in getLayoutId; here it is bound to the map container of
        // whichever layout was chosen there.
        kingLongMap.setMapView((ViewGroup) root.findViewById(R.id.mapview));
        kingLongMap.showZoomControls(false);

        zoomInBtn = (ImageButton) root.findViewById(R.id.zoomin);
        zoomOutBtn = (ImageButton) root.findViewById(R.id.zoomout);
        zoomInBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Zoom-in works while the zoom level is at most 18 and zoom-out while it is above
                // 4. Each step re-enables the opposite button.
                if (kingLongMap.getZoom() <= 18) {
                    kingLongMap.zoomIn();
                    zoomOutBtn.setEnabled(true);
                }
            }
        });
        zoomOutBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (kingLongMap.getZoom() > 4) {
                    kingLongMap.zoomOut();
                    zoomInBtn.setEnabled(true);
                }
            }
        });
        kingLongMap.setMyLocationEnabled(true);

        // Reads the bean that intSSMaker stored under "info", puts the station name and address in
        // a red text view, and opens it as an info window at the station's coordinates.
        kingLongMap.setOnMarkerClickListener(new OnKingLongMarkerClickListener() {

            @Override
            public boolean onMarkerClick(KingLongMarker marker) {

                ServiceStationBean ss = (ServiceStationBean) marker
                        .getExtraInfo().get("info");
                TextView location = new TextView(getActivity()
                        .getApplicationContext());

                location.setBackgroundResource(R.drawable.select_color);
                location.setText(ss.getSStationName() + "\n"
                        + ss.getSAddress());
                location.setTextColor(getResources().getColor(
                        android.R.color.holo_red_light));

                LngLat ll = new LngLat(ss.getLatitude(),
                        ss.getLongitude());
                KingLongInfoWindow window = new KingLongInfoWindow(location, ll,
                        -47);
                kingLongMap.showInfoWindow(window);
                return true;

            }
        });

    }

    @Override
    protected int getLayoutId() {
        // Takes the shared map object from the application and picks the layout by map type: Baidu
        // gets fragment_sstation and any other type gets the Google layout. initWidget
        // dereferences kingLongMap, so it relies on this assignment having run first.
        kingLongMap = ((AppContext) getActivity().getApplication())
                .getMap(getActivity());
        kingLongMap.setContext(getActivity());
        if (kingLongMap.getMapType() == MapType.Baidu) {
            return R.layout.fragment_sstation;
        } else {
            return R.layout.fragment_sstation_google;

        }
    }

    public void showLocation() {

        if (lastLocation != null) {
            kingLongMap.center(new LngLat(lastLocation.getLatitude(), lastLocation.getLongitude()));

        }

    }

    /**
     * Without a stored fix, shows a centred long toast. With one, it queries stations near the fix
     * (longitude passed first), redraws the markers, rebuilds the list labels and then toggles the
     * menu.
     */
    public void showSerivce() {
        if (lastLocation != null) {
            lstss = db.QueryNearTenServiceStation(lastLocation.getLongitude(), lastLocation
                    .getLatitude());
            intSSMaker(lstss);
            data.clear();
            for (ServiceStationBean ss : lstss) {
                String st = "";

                //做转换，超过 1000 米直接显示公里

                double distance = ss.getNearDistance();
                // Distances above 1000 are divided and truncated, so 2750 gives "(2" plus the
                // mileage unit. Anything up to 1000 is truncated as is, so 850.6 gives "(850" plus
                // the other unit.
                if (distance > 1000) {
                    st = ss.getShortName() + " ("
                            + String.valueOf((int) (distance / 1000))
                            + res.getString(R.string.unit_mileage) + ")";
                } else {
                    st = ss.getShortName() + " ("
                            + String.valueOf((int) distance)
                            + res.getString(R.string.unit_mi) + ")";

                }

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("showtext", st);
                map.put("ss", ss);
                data.add(map);
            }
            // The adapter is notified only after all rows are rebuilt, so the list redraws once
            // per query.
            adapter.notifyDataSetChanged();
            menu.toggle();
        } else {
            Toast toast = Toast.makeText(getActivity(),
                    res.getString(R.string.jiazai),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onDestroy() {
        // 在onDestroy时执行kingLongMap.onDestroy()，实现地图生命周期管理

        super.onDestroy();
        kingLongMap.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在onResume时执行kingLongMap.onResume()，实现地图生命周期管理
        kingLongMap.onResume();
        // Starting location here and releasing it in onPause keeps updates tied to the visible
        // fragment. Both calls need onAttach to have set mapCallbacks.
        mapCallbacks.initLocation();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 在onPause时执行kingLongMap.onPause()，实现地图生命周期管理
        kingLongMap.onPause();
        mapCallbacks.releaseLocation();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // If the activity does not implement MapCallbacks, mapCallbacks stays null.
        if (!(activity instanceof MapCallbacks))
            return;
        mapCallbacks = (MapCallbacks) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mapCallbacks = null;
    }

    /**
     * 初始化服务站标记
     */

    private void intSSMaker(ArrayList<ServiceStationBean> ss) {
        // All overlays are cleared first, so markers from an earlier query do not pile up. Each
        // new marker carries its bean under "info" for the marker click listener.
        kingLongMap.clear();
        for (ServiceStationBean s : ss) {
            KingLongMarker marker = new KingLongMarker();
            marker.setIcon(R.drawable.icon_home_sel1);
            marker.setLng(s.getLongitude());
            marker.setLat(s.getLatitude());
            marker.setId("");
            marker.setTitle(s.getShortName());
            Bundle b = new Bundle();
            b.putSerializable("info", s);
            marker.setExtraInfo(b);
            marker.setSnippet(s.getSStationName() + "\n" + s.getSAddress());
            kingLongMap.addOverlay(marker);

        }
    }


    // 地图定位在当前位置

    public void LocationInMap(KLLocation location) {

        // A null fix is ignored and the previous lastLocation is kept.
        if (location == null) {
            return;
        }
        this.lastLocation = location;

        // 将位置转换成LatLng(纬度，经度)
        LngLat ll = new LngLat(location.getLatitude(),
                location.getLongitude());

        // The fix is converted from the COMMON coordinate type before it becomes location data;
        // radius and direction are copied unchanged.
        LngLat converted = kingLongMap.convert(ll, KingLongCoordType.COMMON);

        // 构造定位数据
        KingLongLocationData locData = new KingLongLocationData();
        locData.latitude = converted.getLat();
        locData.longitude = converted.getLng();

        locData.setRadius(location.getRadius());

        // 设定图标方向

        locData.setDirection(location.getDirection());

        // If the map rejects the location data, a toast asks the user to switch to the Baidu map
        // and the method carries on.
        try {
            kingLongMap.setMyLocationData(locData);
        } catch (Exception e) {
            // 设置定位数据失败，提示切换地图
            Toast.makeText(mContext, "当前环境不支持谷歌地图，请切换至百度地图", Toast.LENGTH_LONG).show();
        }

        // The first-fix centring uses the raw coordinates of the fix, not the converted ones.
        if (isFirstLoc) {
            isFirstLoc = false;
            kingLongMap.center(new LngLat(location.getLatitude(), location.getLongitude()));

        }

    }

    @Override
    public void onClick(View v) {
        // Only btn3 is handled; it recentres the map on the last fix.
        switch (v.getId()) {
            case R.id.btn3:
                showLocation();
                break;

            default:
                break;
        }
    }

    /**
     * The map status callbacks are empty, so camera moves trigger no work here.
     */
    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus status, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {


    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }
}
