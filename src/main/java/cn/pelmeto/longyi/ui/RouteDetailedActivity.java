/*
 * Shows the stops of one route in a pull-to-refresh list and keeps them current by asking a web
 * service again every 15 seconds. initWidget reads the intent extras, wires the views and adapter,
 * starts the timer and makes the first loadData call. The timer task, the pull-to-refresh listener
 * and the load-more listener all lead back to loadData. loadData sends the route query, and its
 * callback parses a reply with five sections into the shared data list and the adapter's lookup
 * maps. The map and booking buttons pass the last raw reply and the current route fields to other
 * screens, and onDestroy cancels the timer.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.RouteDetailedAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.route.RoutePointBookActivity;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteDetailedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts with the value from the intent, but loadData overwrites it from the stored login info
     * before every request.
     */
    String OPT_ID = "";
    String Route_Name = "";
    /**
     * Sent as the route parameter of each request, then replaced by the RouteID from the server
     * reply. Later requests and both button intents use the server's value.
     */
    String RouteID = "";
    String WayPointID = "";
    String PointNO = "";
    String V_ID = "";

    RouteDetailedAdapter adapter;
    RefreshableListView listView1;
    /**
     * The one list instance the adapter was built with; loadData clears and refills it in place,
     * so the adapter never needs a new list.
     */
    List<Map<String, Object>> data;

    int page = 1;
    int pageSize = 20;
    int total = 0;

    Button map1, order;
    /**
     * The last raw reply exactly as received, including an empty one. The map and booking screens
     * get this text, not the parsed data.
     */
    String result1;
    /**
     * Both stay null until a list row is tapped; the order button refuses to open the booking
     * screen while both are null.
     */
    String station_name = null;
    String station_id = null;
    TitleBar lay_title_bar;
    TextView direction = null;
    Timer timer = new Timer();
    /**
     * Period in milliseconds, used both as the initial delay and the repeat interval, so the first
     * automatic reload comes 15 s after the screen opens.
     */
    private int timeRefrush = 15000;

    /**
     * Only message 1 is handled, and it triggers a refresh-style load; this moves the reload off
     * the timer thread onto the thread that created the handler.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadData(1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Runs on the Timer's own background thread, so it only posts message 1 and leaves all view
     * and list work to the handler.
     */
    TimerTask task = new TimerTask() {
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void initWidget() {
        // getExtras() returns null when the intent has no extras, so starting this screen without
        // OPT_ID, Route_Name and RouteID extras throws here.
        OPT_ID = getIntent().getExtras().getString("OPT_ID");
        Route_Name = getIntent().getExtras().getString("Route_Name");
        RouteID = getIntent().getExtras().getString("RouteID");
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(Route_Name);

        // Must be set before the first loadData call, which reads the login info through it.
        this.db = DBManager.Instance(this);

        map1 = (Button) findViewById(R.id.map1);
        map1.setOnClickListener(this);

        listView1 = (RefreshableListView) findViewById(R.id.listView1);
        order = (Button) findViewById(R.id.order);

        order.setOnClickListener(this);
        map1.setOnClickListener(this);

        direction = (TextView) findViewById(R.id.direction);

        // Scheduled before the first load; later ticks keep firing until onDestroy cancels the
        // timer.
        timer.schedule(task, timeRefrush, timeRefrush);
        // The list is created before the adapter so the adapter and the parser share the same
        // instance.
        data = new ArrayList<Map<String, Object>>();
        adapter = new RouteDetailedAdapter(this, data);
        listView1.setAdapter(adapter);
        listView1.setMoreViewVisibility(View.GONE);

        // Pull-to-refresh resets page to 1 through loadData(1).
        listView1.setonRefreshListener(new RefreshableListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }
        });
        // Load-more calls loadData(0), which sends the same query as a refresh but leaves page
        // unchanged.
        listView1.setonLoadListener(new RefreshableListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadData(0);
            }
        });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The list position is one ahead of the data index, so pos 1 reads data index 0
                // and pos 0 would give index -1 and throw.
                Map<String, Object> item = data.get(pos - 1);
                station_id = (String) item.get("WayPointID");
                station_name = (String) item.get("WayPointName");
                // Passes the chosen stop id to the adapter and redraws, and keeps id and name for
                // the order button.
                adapter.setdata(station_id);
                adapter.notifyDataSetChanged();
            }
        });

        // The first load uses mode 0, so page keeps its initial value of 1.
        loadData(0);

    }

    /**
     * isRefresh 1 restarts paging at page 1; any other value leaves page as it is.
     */
    private void loadData(final int isRefresh) {
        if (isRefresh == 1) {
            page = 1;
        }
        // Re-read on every call so requests follow the currently stored login; GetLoginInfo must
        // return an object here.
        OPT_ID = this.db.GetLoginInfo().getOPT_ID();
        HashMap<String, String> dicParams = new HashMap<String, String>();
        // Builds three single-quoted values with an empty middle one; for OPT_ID A1 and RouteID
        // R'7 the string is 'A1','','R''7'.
        String dicParamsValues = "'" + quoteParam(OPT_ID) + "','','" + quoteParam(RouteID) + "'";
        dicParams.put("projectnum", "33");
        dicParams.put("paras", dicParamsValues);

        // Only JSONException from parsing is caught and printed; a reply that fails partway keeps
        // whatever the list and adapter held before the failing step.
        WebServiceUtils_Java.callWebService("https://ws.example/ZSLYDbWs.asmx",
                "GetJson", dicParams, new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        try {
                            RouteDetailedLoadData(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    private void RouteDetailedLoadData(String result) throws JSONException {
                        result1 = result;
                        // A null or empty reply, or the literal anyType{} text, skips parsing and
                        // only ends the refresh indicator in the else branch.
                        if (result != null && !TextUtils.isEmpty(result) && !result.equals("anyType{}")) {
                            // Ending the refresh indicator before parsing means a parse error
                            // below cannot leave it spinning.
                            listView1.onRefreshComplete();

                            // The reply holds a data array whose sections each carry a table array
                            // and a rowCount. Sections 0 to 4 are read by index, and a missing
                            // section or key throws JSONException.
                            JSONObject baseJson = new JSONObject(result);
                            JSONArray base_data = baseJson.getJSONArray("data");
                            JSONObject dat1 = (JSONObject) base_data.get(0);
                            JSONArray dat1_table = dat1.getJSONArray("table");
                            JSONObject dat1_table_row = (JSONObject) dat1_table.get(0);
                            int RowTotal1 = dat1.getInt("rowCount");
                            // The toast only informs the user; parsing carries on with the rest of
                            // the reply.
                            if (RowTotal1 == 0) {
                                Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }

                            // Route fields from the server replace the ones received in the
                            // intent.
                            String strRouteID = dat1_table_row.getString("RouteID");
                            String strRouteName = dat1_table_row.getString("RouteName");
                            RouteID = strRouteID;
                            Route_Name = strRouteName;

                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("RouteID", RouteID);
                            map.put("RouteName", Route_Name);


                            JSONObject dat2 = (JSONObject) base_data.get(1);
                            JSONArray dat2_table = dat2.getJSONArray("table");
                            int RowTotal2 = dat2.getInt("rowCount");
                            if (RowTotal2 == 0) {
                                Toast toast = Toast.makeText(mContext, res.getString(R.string.NoDataResult), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            // Cleared only after sections 0 and 1 parsed, so an error earlier in
                            // the reply keeps the old rows on screen.
                            data.clear();

                            // Each waypoint row becomes a map with the same keys as the JSON. The
                            // six coordinates are stored as Double, and getDouble throws if a
                            // value is not numeric.
                            for (int i = 0; i < dat2_table.length(); i++) {
                                JSONObject obj = (JSONObject) dat2_table.get(i);
                                Map<String, Object> map1 = new HashMap<String, Object>();

                                String strWayPointID = obj.getString("WayPointID");
                                String strPointNO = obj.getString("PointNO");
                                String strWayPointName = obj.getString("WayPointName");
                                String strPointType = obj.getString("PointType");
                                Double strLongitude = obj.getDouble("Longitude");
                                Double strLatitude = obj.getDouble("Latitude");
                                Double strLeftLon = obj.getDouble("LeftLon");
                                Double strLeftLat = obj.getDouble("LeftLat");
                                Double strRightLon = obj.getDouble("RightLon");
                                Double strRightLat = obj.getDouble("RightLat");

                                map1.put("WayPointID", strWayPointID);
                                map1.put("PointNO", strPointNO);
                                map1.put("WayPointName", strWayPointName);
                                map1.put("PointType", strPointType);
                                map1.put("Longitude", strLongitude);
                                map1.put("Latitude", strLatitude);
                                map1.put("LeftLon", strLeftLon);
                                map1.put("LeftLat", strLeftLat);
                                map1.put("RightLon", strRightLon);
                                map1.put("RightLat", strRightLat);

                                data.add(map1);
                            }
                            adapter.notifyDataSetChanged();

                            // The direction label shows the name of the last waypoint; an empty
                            // table leaves the previous text in place.
                            int position1 = data.size();
                            Map<String, Object> map2;
                            String cc = null;
                            if (position1 > 0) {
                                map2 = data.get(position1 - 1);
                                cc = map2.get("WayPointName").toString();
                                direction.setText(cc);
                            }

                            // Each IO row is stored twice, under its StationID and under its V_ID,
                            // pointing to the same map. With rows (S1, V9) then (S1, V4), key S1
                            // ends up with the second row while V9 and V4 each keep their own.
                            HashMap<String, Map<String, Object>> ioinfo = new HashMap<String, Map<String, Object>>();

                            // Keeps every IO row in reply order, duplicates included, alongside
                            // the keyed lookup.
                            List<Map<String, Object>> ioinfo2 = new ArrayList<Map<String, Object>>();
                            JSONObject dat3 = (JSONObject) base_data.get(2);
                            JSONArray dat3_table = dat3.getJSONArray("table");
                            for (int i = 0; i < dat3_table.length(); i++) {
                                JSONObject obj3 = (JSONObject) dat3_table.get(i);
                                Map<String, Object> ioinfo1 = new HashMap<String, Object>();
                                String strV_ID = obj3.getString("V_ID");
                                String strCarNO = obj3.getString("CarNo");
                                String strIOTime = obj3.getString("IOTime");
                                String strStationID = obj3.getString("StationID");
                                Double strLong = obj3.getDouble("Longitude");
                                Double strLati = obj3.getDouble("Latitude");
                                String strIOType = obj3.getString("IOType");
                                String strRouteDirection = obj3.getString("RouteDirection");
                                String strStationType = obj3.getString("StationType");
                                String strSpeed = obj3.getString("Speed");
                                String strDirection = obj3.getString("Direction");

                                ioinfo1.put("V_ID", strV_ID);
                                ioinfo1.put("CarNo", strCarNO);
                                ioinfo1.put("IOTime", strIOTime);
                                ioinfo1.put("StationID", strStationID);
                                ioinfo1.put("Longitude", strLong);
                                ioinfo1.put("Latitude", strLati);
                                ioinfo1.put("IOType", strIOType);
                                ioinfo1.put("RouteDirection", strRouteDirection);
                                ioinfo1.put("StationType", strStationType);
                                ioinfo1.put("Speed", strSpeed);
                                ioinfo1.put("Direction", strDirection);
                                ioinfo2.add(ioinfo1);
                                ioinfo.put(strStationID, ioinfo1);
                                ioinfo.put(strV_ID, ioinfo1);
                            }
                            adapter.set_IOInfo(ioinfo);
                            adapter.set_IOInfo2(ioinfo2);

                            JSONObject dat4 = (JSONObject) base_data.get(3);
                            JSONArray dat4_table = dat4.getJSONArray("table");
                            for (int j = 0; j < dat4_table.length(); j++) {
                                JSONObject obj4 = (JSONObject) dat4_table.get(j);
                                Map<String, Object> op1 = new HashMap<String, Object>();
                                String strPointNO = obj4.getString("PointNO");
                                Double strLongitude = obj4.getDouble("Longitude");
                                Double strLatitude = obj4.getDouble("Latitude");
                                op1.put("PointNO", strPointNO);
                                op1.put("Longitude", strLongitude);
                                op1.put("Latitude", strLatitude);
                            }

                            // Bookings are keyed by VehicleID, so when one vehicle has several
                            // rows only the last one in the table is kept.
                            HashMap<String, Map<String, Object>> bookinfo = new HashMap<String, Map<String, Object>>();
                            JSONObject dat5 = (JSONObject) base_data.get(4);
                            JSONArray dat5_table = dat5.getJSONArray("table");
                            for (int k = 0; k < dat5_table.length(); k++) {
                                JSONObject obj5 = (JSONObject) dat5_table.get(k);
                                Map<String, Object> lineNOInfo = new HashMap<String, Object>();
                                String strBookID = obj5.getString("BookID");
                                String strBookRouteID = obj5.getString("RouteID");
                                String strWayPointID = obj5.getString("WayPointID");
                                String strVID = obj5.getString("VehicleID");
                                String strBookTime = obj5.getString("BookTime");
                                String strOperatorID = obj5.getString("OperatorID");
                                String strDispatchID = obj5.getString("DispatchID");
                                String strTaskID = obj5.getString("TaskID");

                                lineNOInfo.put("BookID", strBookID);
                                lineNOInfo.put("RouteID", strBookRouteID);
                                lineNOInfo.put("WayPointID", strWayPointID);
                                lineNOInfo.put("VehicleID", strVID);
                                lineNOInfo.put("BookTime", strBookTime);
                                lineNOInfo.put("OperatorID", strOperatorID);
                                lineNOInfo.put("DispatchID", strDispatchID);
                                lineNOInfo.put("TaskID", strTaskID);
                                bookinfo.put(strVID, lineNOInfo);
                            }
                            adapter.set_IOInfo1(bookinfo);
                        } else {
                            // An empty or placeholder reply changes no data, so the list keeps its
                            // previous rows.
                            listView1.onRefreshComplete();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map1:

                Intent CIntent = new Intent();
                // result1 is null if the button is pressed before any reply has arrived.
                CIntent.putExtra("result", result1);
                CIntent.putExtra("RouteID", RouteID);
                CIntent.putExtra("Route_Name", Route_Name);
                CIntent.putExtra("PointNO", PointNO);
                CIntent.setClass(mContext, RouteMapActivity.class);
                startActivity(CIntent);
                break;

            case R.id.order:

                Intent Intent = new Intent();
                Intent.putExtra("RouteResult", result1);
                Intent.putExtra("RouteID", RouteID);
                Intent.putExtra("RouteName", Route_Name);
                Intent.putExtra("station_name", station_name);
                Intent.putExtra("station_id", station_id);


                // The check comes after the extras are added, so nothing is started when no stop
                // has been tapped yet.
                if (station_name == null && station_id == null) {
                    Toast toast = Toast.makeText(mContext, res.getString(R.string.selectstation), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
                Intent.setClass(mContext, RoutePointBookActivity.class);
                startActivity(Intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected int getContentView() {
        // The layout must contain lay_title_bar, map1, order, listView1 and direction, because
        // initWidget casts each of them.
        return R.layout.activity_route_list;
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh once the screen is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Doubles every single quote so the value can sit inside the quoted parameter list; a'b
     * becomes a''b, and null becomes an empty string rather than the text null.
     */
    private static String quoteParam(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("'", "''");
    }


}
