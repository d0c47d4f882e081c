/*
 * Lets the user edit one vehicle's number and low-battery threshold. onCreate reads "vid" from the
 * intent extras and, when it is not blank, posts it as VehicleIDs to /vehiclelastgps; the first
 * record of the array reply fills c and both edit fields. The save button requires both fields to
 * be non-blank and c to be loaded, then posts VINCode, VehicleNo, VehicleID and
 * LowBatteryThreshold as UTF-8 JSON to /savevehicleinfo and shows a dialog on a JSONObject reply.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.v2.api.LongYiApiClient;

import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleSetActivity extends AppCompatActivity implements View.OnClickListener {
    EditText ev_vehicleNo;
    EditText ev_LowBatteryThreshold;
    Button btn_save;
    String vinCode="";
    String vehicleNo="";
    /**
     * Record loaded by initVehicleInfo; it stays null until the reply arrives, or for good if the
     * reply is empty, and saving is refused while it is null.
     */
    GpsInfo c;
    String lowBatteryThreshold="";
    String vid="";
    /**
     * Set true in onCreate and not changed in this class; passed to every MyDialog.Alert call.
     */
    boolean isActive;
    Context mContext;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vehicle_set);
        mContext = this;
        isActive=true;
        if (this.getActionBar() != null) {
            this.getActionBar().hide();
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        // getExtras() must return a bundle; starting this activity without extras throws
        // NullPointerException here.
        vid=this.getIntent().getExtras().getString("vid");
        ev_vehicleNo=(EditText)findViewById(R.id.ev_vehicleNo);
        ev_LowBatteryThreshold=(EditText)findViewById(R.id.ev_LowBatteryThreshold);
        btn_save=(Button)findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // A blank vid skips loading, which leaves c null, so save then shows the missing-record
        // alert.
        if(!StringUtils.isBlank(vid)){
            initVehicleInfo(vid);
        }
    }

    private void initVehicleInfo(String vid) {
        try {

            JSONObject valuesZSLY = new JSONObject();
            valuesZSLY.put("VehicleIDs", vid);
            // Only the JSONArray success overload uses the reply; an object reply or a failure
            // leaves the form empty.
            LongYiApiClient.post(this, "/vehiclelastgps", new StringEntity(valuesZSLY.toString()), new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    // An empty array leaves both fields empty and c null.
                    if (response.length() > 0) {
                        try {
                            // Only the first record is used even if the reply holds several.
                            JSONObject json = (JSONObject) response.get(0);
                            c = new GpsInfo();
                            c.setVehicleNo(json.getString("VehicleNo"));
                            c.setManufactureID(json.getString("ManufactureID"));
                            c.setPosition(json.getString("Position"));
                            c.setVehicleID(json.getString("VehicleID"));
                            c.setVINCode(json.getString("VINCode"));
                            c.setDeviceNo(json.getString("DeviceNo"));
                            c.setLowBatteryThreshold(json.getString("LowBatteryThreshold"));
                            ev_vehicleNo.setText(c.getVehicleNo());
                            ev_LowBatteryThreshold.setText(c.getLowBatteryThreshold());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                }

            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.btn_save) {
            vehicleNo = ev_vehicleNo.getText().toString();
            lowBatteryThreshold = ev_LowBatteryThreshold.getText().toString();
            // Blank means empty or whitespace only; the threshold is sent as typed text and is not
            // checked to be a number.
            if (StringUtils.isBlank(vehicleNo) || StringUtils.isBlank(lowBatteryThreshold)) {
                new MyDialog().Alert("提示", "请输入车辆自编号和低电量阈值", mContext, isActive);
                return;
            }
            // Without the loaded record there is no VIN to save by.
            if (c == null) {
                new MyDialog().Alert("提示", "未获取到车辆信息，无法保存", mContext, isActive);
                return;
            }
            try {
                JSONObject valuesZSLY = new JSONObject();
                // The VIN comes from the loaded record, the number and threshold from the edit
                // fields, and VehicleID from the intent.
                valuesZSLY.put("VINCode", c.getVINCode());
                valuesZSLY.put("VehicleNo", vehicleNo);
                valuesZSLY.put("VehicleID", vid);
                valuesZSLY.put("LowBatteryThreshold", lowBatteryThreshold);
                // The UTF-8 charset keeps non-ASCII characters typed into the vehicle number
                // intact in the request body.
                LongYiApiClient.post(this, "/savevehicleinfo", new StringEntity(valuesZSLY.toString(), "UTF-8"), new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // Success is reported only for a JSONObject reply; an array reply or a
                        // failure shows nothing.
                        new MyDialog().Alert("提示", "更新成功", mContext, isActive);

                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    }

                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
