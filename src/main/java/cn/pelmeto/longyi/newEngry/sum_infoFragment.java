/*
 * Shows a vehicle's summary readings as a two-column list of title/info rows. initWidget builds
 * the label-to-code maps and the list adapter, then draws every reading as "--". changeView later
 * parses a JSON reply, takes each code's value from the first element of its data array, and
 * writes the converted value into the label-keyed map; InitInfo(1) then rebuilds the rows from it.
 * map1 keeps the latest converted value per code, and map_source keeps the fixed label-to-code
 * pairs used to find a code's label.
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

public class sum_infoFragment extends HistoryFragment {

    static sum_infoFragment newInstance(int page) {
        sum_infoFragment f = new sum_infoFragment();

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
     * Keyed by reading code, and each of these codes is looked up in the JSON reply, so this key
     * set decides which readings changeView fills. Values start as "--" and are replaced with the
     * converted reading.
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
            put("201003","--");
            put("201006","--");
            put("201009","--");
            put("201012","--");
        }
    };

    public String _vid ;

    @Override
    protected void initWidget(View root) {

        // Starts as display label to code, but changeView overwrites its values with converted
        // readings, so after the first reply it maps label to displayed value; "soc" is a literal
        // label rather than a string resource.
        map  = new HashMap<String,String>(){
            {
                put(res.getString(R.string.stalls),"101001");
                put(res.getString(R.string.powerstatus),"101002");
                put(res.getString(R.string.totalvoltage),"101003");
                put(res.getString(R.string.totalcurrent),"101004");
                put("soc","101005");
                put(res.getString(R.string.motor_controller_temperature),"101007");
                put(res.getString(R.string.motor_speed),"101010");
                put(res.getString(R.string.highest_singlebattery_voltage),"201003");
                put(res.getString(R.string.minimum_singlecell_voltage),"201006");
                put(res.getString(R.string.max_temperature),"201009");
                put(res.getString(R.string.lowest_temperature),"201012");
            }
        };

        // Same pairs as map, but never written again, so it keeps each code's label for the
        // reverse lookup in changeView.
        map_source  = new HashMap<String,String>(){
            {   put(res.getString(R.string.stalls),"101001");
                put(res.getString(R.string.powerstatus),"101002");
                put(res.getString(R.string.totalvoltage),"101003");
                put(res.getString(R.string.totalcurrent),"101004");
                put("soc","101005");
                put(res.getString(R.string.motor_controller_temperature),"101007");
                put(res.getString(R.string.motor_speed),"101010");
                put(res.getString(R.string.highest_singlebattery_voltage),"201003");
                put(res.getString(R.string.minimum_singlecell_voltage),"201006");
                put(res.getString(R.string.max_temperature),"201009");
                put(res.getString(R.string.lowest_temperature),"201012");
            }
        };

        data = new ArrayList<>();
        listView = (ListView) root.findViewById(R.id.sum_info_listView);
        // Each row is a map whose "title" and "info" entries are bound to the title and info views
        // of the item layout.
        adapter = new LasterAdapter(getActivity(), data, R.layout.listview_item, new String[] {"title","info"}, new int[] {R.id.title,R.id.info});
        listView.setAdapter(adapter);

        // Fills the list with "--" placeholders before any reply arrives.
        InitInfo(0);

        carNo = getArguments().getString("carNo");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sum_info_layout;
    }


    /**
     * Rebuilds the whole list: first a row with the choose_car title and carNo, then one row per
     * entry of map, in HashMap iteration order rather than the order of the puts. With type 0
     * every info is "--"; any other type shows the map's current value, which after changeView is
     * the converted reading.
     */
    @Override
    public void InitInfo(int type) {
        data.clear();
        Map<String,String> map1 = new HashMap<String,String>();
        map1.put("title",getResources().getString(R.string.choose_car));
        map1.put("info",carNo);
        data.add(map1);

        // The loop header reads the field map; the local map declared inside shadows it only
        // within the body.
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

        // An empty reply leaves the current rows untouched; parse errors in the outer try,
        // including an empty data array at get(0), are only printed.
        if(result.isEmpty()) return;
        try {
            JSONObject obj =new JSONObject(result);
            JSONArray userlist =obj.getJSONArray("data");
            JSONObject jsonObject  = (JSONObject)userlist.get(0);

            // Replacing the value of an existing key is not a structural change, so the put on
            // map1 inside this loop does not break the iteration.
            for (Map.Entry<String,String> me : map1.entrySet()) {
                  // Finds the display label for this code in map_source; this lookup is the only
                  // link between a JSON code and its row.
                  String key = dateTransForm.valueGetKey(map_source,me.getKey()) ;
                try {
                    String value = jsonObject.getString(me.getKey().toString());
                    if(value!=null&&!value.equals("")){
                        // Only the text before the first comma is kept, e.g. "3,7" becomes "3"
                        // before conversion; a value with no comma is kept whole.
                        String[]tempStr = value.split(",");
                        value = tempStr[0];
                        String tempValue = dateTransForm.ValueTransForm(me.getKey(),value);
                        map1.put(me.getKey(),tempValue);
                        // A code whose label lookup comes back empty still updates map1 but
                        // changes no row.
                        if(!key.isEmpty())
                            map.put(key,tempValue);
                    }else {
                        // An empty field shows "--" instead of keeping the previous reading.
                        map.put(key,"--");
                    }

                }catch (JSONException e){
                    // A code missing from the reply throws here and its row falls back to "--",
                    // without stopping the other codes.
                    map.put(key,"--");
                }
            }
            // Redraws with type 1 so the rows show the values just written into map.
            InitInfo(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
