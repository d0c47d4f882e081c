/*
 * Shows seven vehicle readings as title/info list rows, filled from a JSON reply. initWidget sets
 * up the label-to-code maps and the adapter and draws placeholder rows. changeView reads each code
 * from the first object of the reply's data array, converts it, stores it under the code in map1
 * and under its label in map, then calls InitInfo(1) to redraw. map_source is never changed and
 * serves only to find a code's label.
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

public class vehicle_infoFragment extends HistoryFragment {

    static vehicle_infoFragment newInstance(int page) {
        vehicle_infoFragment f = new vehicle_infoFragment();

        return f;
    }

    ListView listView;
    LasterAdapter adapter;
    List<Map<String,String>> data;
    Map<String,String> map;
    Map<String,String> map_source;
    String carNo;
    String VehicleID = "";

    /**
     * The seven codes looked up in each reply; values start as "--" and are overwritten with
     * converted readings.
     */
    Map<String,String> map1 = new HashMap<String,String>(){
        {
            put("101001","--");
            put("101002","--");
            put("101003","--");
            put("101004","--");
            put("101005","--");
            put("101007","--");
            put("101010","--");
        }
    };

    public String _vid ;

    @Override
    protected void initWidget(View root) {

        // Label to code at first; changeView replaces the values with converted readings under
        // labels found through map_source.
        map  = new HashMap<String,String>(){
            {
                put(res.getString(R.string.stalls),"101001");
                put(res.getString(R.string.powerstatus),"101002");
                put(res.getString(R.string.totalvoltage),"101003");
                put(res.getString(R.string.totalcurrent),"101004");
                put("soc","101005");
                put(res.getString(R.string.motor_controller_temperature),"101007");
                put(res.getString(R.string.motor_speed),"101010");
            }
        };

        // Unchanging copy of the label-to-code pairs, used only for the reverse lookup from code
        // to label.
        map_source  = new HashMap<String,String>(){
            {   put(res.getString(R.string.stalls),"101001");
                put(res.getString(R.string.powerstatus),"101002");
                put(res.getString(R.string.totalvoltage),"101003");
                put(res.getString(R.string.totalcurrent),"101004");
                put("soc","101005");
                put(res.getString(R.string.motor_controller_temperature),"101007");
                put(res.getString(R.string.motor_speed),"101010");
            }
        };

        data = new ArrayList<>();
        listView = (ListView) root.findViewById(R.id.vehicle_info_listView);
        adapter = new LasterAdapter(getActivity(), data, R.layout.listview_item, new String[] {"title","info"}, new int[] {R.id.title,R.id.info});
        listView.setAdapter(adapter);

        InitInfo(0);

        carNo = getArguments().getString("carNo");
    }

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_vehicle_info;
    }


    /**
     * Clears and refills data: the choose_car row carrying carNo comes first, then one row per map
     * entry in HashMap order, with "--" for type 0 and the map's value for any other type.
     */
    @Override
    public void InitInfo(int type) {
        data.clear();
        Map<String,String> map1 = new HashMap<String,String>();
        map1.put("title",getResources().getString(R.string.choose_car));
        map1.put("info",carNo);
        data.add(map1);

        for (Map.Entry<String,String> me : map.entrySet()) {
            //必要的初始化
            final Map<String,String> map = new HashMap<>();
            if (me.getKey()!=""){
                map.put("title", me.getKey());
                if(type==0){
                    map.put("info","--");
                }else {
                    map.put("info",me.getValue());
                }
                data.add(map);
            }
        }
        adapter.notifyDataSetChanged();

    }


    @Override
    public void changeView(String vid,String result) {

        // Nothing is redrawn for an empty reply; bad JSON or an empty data array is caught below
        // and only printed.
        if(result.isEmpty()) return;
        try {
            JSONObject obj =new JSONObject(result);
            JSONArray userlist =obj.getJSONArray("data");
            JSONObject jsonObject  = (JSONObject)userlist.get(0);

            // The put on map1 only replaces values of existing keys, so iterating its entry set
            // stays valid.
            for (Map.Entry<String,String> me : map1.entrySet()) {
                try {
                    String value = jsonObject.getString(me.getKey().toString());
                    if(value!=null&&!value.equals("")){
                        // Keeps the part before the first comma, so "3,7" is converted as "3".
                        String[]tempStr = value.split(",");
                        value = tempStr[0];
                        String tempValue = dateTransForm.ValueTransForm(me.getKey(),value);
                        map1.put(me.getKey(),tempValue);
                        String key = dateTransForm.valueGetKey(map_source,me.getKey()) ;
                        // A code whose label lookup is empty updates map1 only.
                        if(!key.isEmpty())
                            map.put(key,tempValue);
                    }else {
                        // An empty field resets that label's row to "--".
                        String key = dateTransForm.valueGetKey(map_source,me.getKey()) ;
                        map.put(key,"--");
                    }

                }catch (JSONException e){
                    // A code absent from the reply throws JSONException; its row becomes "--" and
                    // the loop goes on with the remaining codes.
                    String key = dateTransForm.valueGetKey(map_source,me.getKey()) ;
                    map.put(key,"--");
                }
            }
            // Redraws with type 1 so the new values are shown.
            InitInfo(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
