/*
 * Lists a vehicle's basic attributes as label/value rows. map links each localized label to the
 * JSON column that holds its value. InitInfo fills the list with "--" placeholders, and changeView
 * starts getInfoFromDb for a new id. getInfoFromDb posts projectnum "23" and rebuilds the rows
 * from the returned table. Because map is a HashMap, the row order follows hash order, not the
 * order of the put calls.
 */
package cn.pelmeto.longyi.newEngry;

import android.view.View;
import android.widget.ListView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.LasterAdapter;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.fragment.HistoryFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class base_info extends HistoryFragment {



    static base_info newInstance(int num) {
        base_info f = new base_info();
        return f;
    }

    ListView listView;
    String VehicleID = "";
    Map<String,String> map;
    List<Map<String, String>> data;
    LasterAdapter adapter;


    @Override
    protected void initWidget(View v) {
        // The keys are resource strings. If two labels resolve to the same text, they collapse
        // into one entry and the list has one row fewer.
        map = new HashMap<String, String>() {
            {
                put(res.getString(R.string.ManufactureID), "ManufactureID");
                put(res.getString(R.string.VINCode), "VINCode");
                put(res.getString(R.string.DeviceNo), "DeviceNo");
                put(res.getString(R.string.DeviceTypeID), "DeviceTypeID");
                put(res.getString(R.string.VelTypeName), "VelTypeName");

                put(res.getString(R.string.VehicleModel), "VehicleModel");
                put(res.getString(R.string.ProduceDate), "ProduceDate");
                put(res.getString(R.string.StateSign), "StateSign");
                put(res.getString(R.string.DeviceTypeName), "DeviceTypeName");
                put(res.getString(R.string.EngineModel), "EngineModel");
                put(res.getString(R.string.OilName), "OilName");

                put(res.getString(R.string.UseYearLimit), "UseYearLimit");
                put(res.getString(R.string.choose_car),"CarNo");
                put(res.getString(R.string.VelColorName),"VelColorName");
                put(res.getString(R.string.ProvinceName),"ProvinceName");
                put(res.getString(R.string.CityName),"CityName");
                put(res.getString(R.string.CTypeName),"CTypeName");

                put(res.getString(R.string.vTPMS),"vTPMS");
                put(res.getString(R.string.OwnerInfo),"OwnerInfo");
                put(res.getString(R.string.V_Mobile), "V_Mobile");
                put(res.getString(R.string.Mileage), "Mileage");

            }
        };
        data = new ArrayList<Map<String, String>>();
        listView = (ListView) v.findViewById(R.id.base_info_listView);
        adapter = new LasterAdapter(getActivity(), data, R.layout.listview_item,
                new String[] { "title", "info" },
                new int[] { R.id.title, R.id.info });
        listView.setAdapter(adapter);
        // The list shows placeholder rows as soon as the view is built, before any request.
        InitInfo();
    }

    private boolean alreadyLoad = false;
    private String VehicleNow = "";

    /**
     * This appends to data without clearing it, so callers that need a fresh list must clear data
     * first, as the web callback does.
     */
    public void InitInfo(){
        for (Map.Entry<String,String> entry:map.entrySet())
        {
            Map<String, String> m = new HashMap<String, String>();
            String value = entry.getValue();
            m.put("title", entry.getKey());
            m.put("info", "--");
            data.add(m);
        }
        adapter.notifyDataSetChanged();
    }

    public void getInfoFromDb(String id){
        // paras is just the id as a string.
        String paras = String.format("%s", id);
        HashMap<String, String> dic = new HashMap<String, String>();
        dic.put("projectnum", "23");
        dic.put("paras", paras);
        WebServiceUtils_Java.callWebService("https://api.fleet.example/DbWs.asmx",
                "GetJson", dic, new WebServiceUtils_Java.WebServiceCallBack() {
                    @Override
                    public void callBack(String result) {
                        // An empty response keeps the rows already shown.
                        if(result == null || result.isEmpty()){
                            return;
                        }
                        try {
                            // The clear comes first so the parsed rows replace the old ones
                            // instead of being added to them.
                            data.clear();
                            // A "success" of "false" raises an alert and resets the list to
                            // placeholders. InitInfo notifies the adapter itself before the early
                            // return.
                            if(new JSONObject(result).getString("success").equals("false")){
                                new MyDialog().Alert(res.getString(R.string.login_tips),
                                        res.getString(R.string.NoDataResult), mContext,isActive);
                                InitInfo();
                                return;
                            }
                            JSONObject json = new JSONObject(result);
                            JSONObject js = (JSONObject) json.getJSONArray("data").get(0);
                            Integer rowcount = js.getInt("rowCount");
                            JSONArray tableArray = js.getJSONArray("table");
                            // The loop uses rowCount, not the table array's length. Each table row
                            // adds one entry per label, so with 21 labels, 2 rows would give 42
                            // entries.
                            for(int i=0;i<rowcount;i++){
                                for (Map.Entry<String,String> entry:map.entrySet())
                                {
                                    Map<String, String> m = new HashMap<String, String>();
                                    // A column missing from a row makes getString throw, which
                                    // lands in the catch below and adds placeholder rows.
                                    String value = ((JSONObject)tableArray.get(i)).getString(entry.getValue());
                                    m.put("title", entry.getKey());
                                    m.put("info", value.trim());
                                    data.add(m);
                                }
                            }
                        } catch (JSONException e) {
                            InitInfo();
                            e.printStackTrace();
                        }
                        // This covers both the parsed path and the JSON-error path.
                        adapter.notifyDataSetChanged();
                    }
                }, getActivity());
    }

    @Override
    public void changeView(String vid
            , String vno) {
        // A null or empty id, or the id already shown, is ignored. VehicleID is updated before the
        // request, so a failed request is not retried when the same vehicle is chosen again.
        if (vid == null || vid.equals("") || vid.equals(VehicleID)) {
            return;
        }
        VehicleID = vid;
        getInfoFromDb(vid);
    }


    @Override
    public void InitInfo(int tag) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_base_info;
    }
}
