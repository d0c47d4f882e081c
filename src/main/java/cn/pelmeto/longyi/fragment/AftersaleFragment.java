/*
 * Runs a vehicle search form. The query button copies each input into string fields, encodes the
 * checkboxes as flag strings and calls loadData. loadData packs the fields into a single-quoted
 * positional parameter string and calls the GetJson web service. Its callback hands the reply to
 * handleSaleLoadData, which opens SaleVehicleListActivity with the criteria and raw reply when the
 * "rows" array is non-empty, and shows a no-data toast otherwise. The spinner picks cartype
 * through cartypes, and onResume/onPause keep isActive current for alerts.
 */
package cn.pelmeto.longyi.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.SaleVehicleListAdapter;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.ui.SaleVehicleListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AftersaleFragment  extends Fragment implements View.OnClickListener{
    /**
     * Rows per page, sent next to page in each request.
     */
    int pageSize=20;
    Context mContext;
    DBManager db;
    EditText editdata,client_name,salesman,V_Mobile,VehicleModel,carNo;
    Button btn_query;
    CheckBox checkBox1,checkBox2,checkBox3,checkBox4;
    SaleVehicleListAdapter adapter;
    List<Map<String, Object>> data;
    Resources res;
    /**
     * Maps a spinner position to a range ID: position 0 gives 3 and position 3 gives 7. The
     * sequence matches the IDs in vehicleRanges in AftersaleDialogFragment, in the same order. The
     * spinner must not have more entries than this array.
     */
    int[] cartypes = new int[] {
            3,0,1,7,5,6,2,10,8,9,4
    };
    /**
     * Starts at "3", the value for position 0, so a query sent before any spinner callback still
     * has a range.
     */
    String cartype="3";
    /**
     * True only between onResume and onPause; it is passed to MyDialog.Alert.
     */
    public Boolean isActive=false;
    View linearlayout1,layout_higher;
    int page=1;
    /**
     * These four keep "-1", since nothing in this class assigns them; they still fill their slots
     * in the request.
     */
    String lon1="-1";
    String lat1="-1";
    String lon2="-1";
    String lat2="-1";
    String VehicleNo="";
    String DeviceNo="";
    String QueryFlag="";
    String Customer="";
    String BusinessMan="";
    String Mobile="";
    String VehicleType="";
    String QueryValue="";
    /**
     * Overwritten from cartype at the start of each loadData.
     */
    String IsNewEngine="3";
    String VideoFlag="";
    String IsOnline="";
    String LastSpeed="";
    String RoleId;
    String BussAreaIDs;
    @Override
    public void onResume(){
        super.onResume();
        isActive=true;
    }
    @Override
    public void onPause(){
        super.onPause();
        isActive=false;
    }
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // The context and resources are cached so click handlers and the web-service callback can
        // use them later.
        mContext=this.getActivity();
        this.res = getActivity().getResources();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_aftersale, null);
        db=DBManager.Instance(this.getActivity());
        btn_query = (Button) rootView.findViewById(R.id.btn_query);
        btn_query.setOnClickListener(this);
        client_name=(EditText)rootView.findViewById(R.id.client_name);
        salesman=(EditText)rootView.findViewById(R.id.salesman);
        V_Mobile=(EditText)rootView.findViewById(R.id.V_Mobile);
        VehicleModel=(EditText)rootView.findViewById(R.id.VehicleModel);
        carNo=(EditText)rootView.findViewById(R.id.car_number);

        linearlayout1=rootView.findViewById(R.id.linearlayout1);
        layout_higher=rootView.findViewById(R.id.layout_higher);
        layout_higher.setOnClickListener(this);
        checkBox1=(CheckBox)rootView.findViewById(R.id.checkBox1);
        checkBox2=(CheckBox)rootView.findViewById(R.id.checkBox2);
        checkBox3=(CheckBox)rootView.findViewById(R.id.checkBox3);
        checkBox4=(CheckBox)rootView.findViewById(R.id.checkBox4);
        editdata=(EditText)rootView.findViewById(R.id.editdata);

        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner1);
        String[] languages = getResources().getStringArray(R.array.languages);
        ArrayAdapter<String> languageList = new ArrayAdapter<>(getActivity(), R.layout.define2, languages);
        languageList.setDropDownViewResource(R.layout.define);
        spinner.setAdapter(languageList);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Indexes cartypes directly with the position, so position 7 gives "10".
                cartype=String.valueOf(cartypes[position]);
            }
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        return rootView;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                if(cartype.isEmpty()){
                    new MyDialog().Alert(res.getString(R.string.login_tips), res.getString(R.string.pleaseselectrange), mContext, isActive);
                    return;
                }
                // Form values are copied into fields because both the request and
                // handleSaleLoadData read the fields, not the widgets.
                Customer=client_name.getText().toString();
                BusinessMan=salesman.getText().toString();
                Mobile=V_Mobile.getText().toString();
                VehicleType=VehicleModel.getText().toString();
                QueryValue=carNo.getText().toString();
                String data=editdata.getText().toString();
                // Each checkbox becomes a flag string: checkBox1 gives "2" or "1", checkBox2 "1"
                // or "0", and checkBox3 "1" or "-1". When checkBox4 is checked, the editdata text
                // becomes LastSpeed even if empty; otherwise it is "-1".
                QueryFlag=checkBox1.isChecked()?"2":"1";
                VideoFlag=checkBox2.isChecked()?"1":"0";
                IsOnline=checkBox3.isChecked()?"1":"-1";
                LastSpeed=checkBox4.isChecked()?String.valueOf(data):"-1";
                RoleId=String.valueOf(AppContext.get("RoleID",0));
                BussAreaIDs=AppContext.get("BussAreaIDs","");
                // The long toast covers the wait: loadData returns at once and the reply arrives
                // later through the callback.
                Toast t=  Toast.makeText(mContext, res.getString(R.string.jiazai),   Toast.LENGTH_LONG  );
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                loadData(0);
                break;
            case R.id.layout_higher:
                // Each tap flips check and shows or hides linearlayout1. check starts false, so
                // the first tap shows it.
                check=!check;
                linearlayout1.setVisibility(check?View.VISIBLE:View.GONE);
                break;
        }
    }
    boolean check=false;
    private void loadData(final int vehicle) {

        // Copied here so the request uses the latest spinner choice.
        this.IsNewEngine=this.cartype;
        HashMap<String,String> readObjectHashMap = new HashMap<String, String>();
        // Produces 23 comma-separated, single-quoted values whose meaning depends only on
        // position. For example, with empty VehicleNo and DeviceNo, QueryFlag "1", page 1 and
        // pageSize 20, it starts with '','','1','1','20'. Inserting or removing an argument shifts
        // every later value.
        String jParams=String.format("'%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s','%s'",
                quoteLiteral(VehicleNo),
                quoteLiteral(DeviceNo),
                quoteLiteral(QueryFlag),
                String.valueOf(page),
                String.valueOf(pageSize),
                quoteLiteral(Customer),
                quoteLiteral(BusinessMan),
                quoteLiteral(RoleId),
                quoteLiteral(BussAreaIDs),
                quoteLiteral(lon1),
                quoteLiteral(lat1),
                quoteLiteral(lon2),
                quoteLiteral(lat2),
                quoteLiteral(Mobile),
                quoteLiteral(VehicleType),
                "",
                "1",
                "1",
                quoteLiteral(QueryValue),
                quoteLiteral(IsNewEngine),
                quoteLiteral(VideoFlag),
                quoteLiteral(IsOnline),
                quoteLiteral(LastSpeed));
        // The request map carries two entries: "projectnum" and the packed parameter string under
        // "paras".
        readObjectHashMap.put("projectnum", "31");
        readObjectHashMap.put("paras", jParams);
        WebServiceUtils_Java.callWebService("https://ws.service.example/DbWs.asmx", "GetJson",
                readObjectHashMap,  new WebServiceUtils_Java.WebServiceCallBack(){
                    @Override
                    public void callBack(String result) {

                        // Sends the reply to handleSaleLoadData, which reads whatever the fields
                        // hold from the latest query click.
                        AftersaleFragment.this.handleSaleLoadData(result);

                    }
                });
    }
    /**
     * Doubles each single quote, so O'Neil becomes O''Neil and cannot close its surrounding '%s'
     * early. A null value is returned as null.
     */
    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
    private void handleSaleLoadData(String result){
        // A null or empty reply shows the no-data toast and stops here.
        if (result==null|| TextUtils.isEmpty(result)){
            Toast t=  Toast.makeText(mContext, res.getString(R.string.NoDataResult),  Toast.LENGTH_SHORT );
            t.setGravity(Gravity.CENTER, 0, 0);
            t.show();
            return;
        }
        try{
            JSONObject json=new JSONObject(result);
            // Expects a top-level object with a "rows" array. Malformed text or a missing key
            // throws a JSONException, which the catch below only prints.
            org.json.JSONArray items=json.getJSONArray("rows");
            if (items.length()>0){
                // Passes the query criteria and the full raw reply to the list screen; the rows
                // are not parsed any further here.
                Intent intent = new Intent();
                intent.putExtra("IsNewEngine",this.cartype);
                intent.putExtra("Customer",Customer);
                intent.putExtra("BusinessMan",BusinessMan);
                intent.putExtra("Mobile",Mobile);
                intent.putExtra("VehicleType",VehicleType);
                intent.putExtra("QueryValue",QueryValue);
                intent.putExtra("QueryFlag",QueryFlag);
                intent.putExtra("VideoFlag",VideoFlag);
                intent.putExtra("IsOnline",IsOnline);
                intent.putExtra("LastSpeed",LastSpeed);
                intent.putExtra("result",result);
                intent.setClass(mContext, SaleVehicleListActivity.class);
                startActivity(intent);
            }
            else{
                Toast t=  Toast.makeText(mContext, res.getString(R.string.NoDataResult),  Toast.LENGTH_SHORT );
                t.setGravity(Gravity.CENTER, 0, 0);
                t.show();
                return;
            }
        }
        catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }
}
