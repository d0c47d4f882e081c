/*
 * Logs a user in by sending the entered user name and password to a web service, plus a code field
 * when the after-sales box is unchecked, then passes the JSON reply to one of two handlers picked
 * by that checkbox. The normal handler checks the first result row (user flag, lock state, failure
 * count, password hash) and the menu-rights block. It then stores session values in AppContext and
 * the login and vehicle rows through DBManager, and opens DefaultActivity. The after-sales handler
 * reads one operator row into AppContext and opens DefaultSaleActivity. Every failure stops at a
 * MyDialog alert.
 */
package cn.pelmeto.longyi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.VehicleInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    /**
     * One DBManager instance for the whole app, taken from the application context so it is not
     * tied to this activity.
     */
    DBManager db;
    CheckBox text_Aftersales;
    Context mContext;
    /**
     * True only between onResume and onPause; every alert in this class passes it to
     * MyDialog.Alert.
     */
    public Boolean isActive = false;
    Resources res;
    /**
     * Written by hadleLogin at each click and read later by hadleLoginCheck for the hash check, so
     * the check uses the password entered at the most recent click.
     */
    String Password;
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (getActionBar() != null)
            getActionBar().hide();
        mContext = this;
        res = getResources();

        db = DBManager.Instance(getApplicationContext());
        // The progress bar stays hidden until a request is sent; both reply handlers hide it again
        // first thing.
        ProgressBar p=(ProgressBar)findViewById(R.id.loginprogressBar1);
        p.setVisibility(View.GONE);
        final RelativeLayout relative_qym=(RelativeLayout)findViewById(R.id.relative_qym);
        text_Aftersales=(CheckBox)findViewById(R.id.text_Aftersales);
        // The code field's container is visible only while the after-sales box is unchecked,
        // matching hadleLogin, which requires that field only in the same case.
        text_Aftersales.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if(!text_Aftersales.isChecked())
                {
                    relative_qym.setVisibility(View.VISIBLE);
                }
                else
                {
                    relative_qym.setVisibility(View.GONE);
                }
            }
        });
        Button btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hadleLogin();
            }
        });
    }

    /**
     * Checks the fields in order (user name, password, then the code field only for the normal
     * login) and stops at the first empty one with an alert, so no request is sent until all
     * required fields are filled.
     */
    protected void hadleLogin() {
        try {
            EditText txt_username = (EditText) findViewById(R.id.txt_username);
            String UserName = txt_username.getText().toString().trim();
            if (UserName.isEmpty()) {
                MyDialog dialog = new MyDialog();
                dialog.Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.login_inputusername), mContext, isActive);
                return;
            }
            EditText text_Password = (EditText) findViewById(R.id.textPassword);
            Password = text_Password.getText().toString().trim();
            if (Password.isEmpty()) {
                MyDialog dialog = new MyDialog();
                dialog.Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.login_inputpassword), mContext, isActive);
                return;
            }
            EditText text_QYM = (EditText) findViewById(R.id.text_QYM);
            String QYM = text_QYM.getText().toString().trim();
            // After-sales login needs no code, so an empty code field passes when the box is
            // checked.
            if (!text_Aftersales.isChecked()&& QYM.isEmpty()) {
                MyDialog dialog = new MyDialog();
                dialog.Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.login_inputqym), mContext, isActive);
                return;
            }

            ProgressBar p = (ProgressBar) findViewById(R.id.loginprogressBar1);
            p.setVisibility(View.VISIBLE);
            final Button btn_login = (Button) findViewById(R.id.btn_login);
            String uri = "https://ws.service.example/DbWs.asmx";
            final CheckBox text_Aftersales=(CheckBox)findViewById(R.id.text_Aftersales);
            // The activated state is cleared while the request is pending and set back to true in
            // the callback.
            btn_login.setActivated(false);
            HashMap<String, String> map = new HashMap<>();
            // Builds the comma-separated parameter string for the normal login: a numeric 1, three
            // single-quoted values, then a numeric 1. For user O'Neil, password abc and code 77 it
            // gives 1,'O''Neil','abc','77',1.
            String paras = String.format("%d,'%s','%s','%s',%d", 1, quoteLiteral(UserName), quoteLiteral(Password), quoteLiteral(QYM), 1);
            // The normal login sends project number 1 with the five-part string above.
            if(!text_Aftersales.isChecked()) {
                map.put("projectnum", "1");
                map.put("paras", paras);
             }
            else//售后登录
            {
                // After-sales login replaces the string with user, password, an empty quoted value
                // and 2, with no leading 1 and no code. For user bob and password pw this gives
                // 'bob','pw','',2, sent under project number 30.
                paras=String.format("'%s','%s','%s',%d",quoteLiteral(UserName), quoteLiteral(Password),"",2);
                map.put("projectnum","30");
                map.put("paras",paras);
            }

            // Calls the GetJson method with the two-entry map; the raw reply string comes back
            // through callBack.
            WebServiceUtils_Java.callWebService(uri, "GetJson", map,
                    new WebServiceUtils_Java.WebServiceCallBack() {
                        @Override
                        public void callBack(String result) {
                            final Button btn_btn = (Button) findViewById(R.id.btn_login);
                            btn_btn.setActivated(true);
                            // The checkbox is read when the reply arrives, not when the request
                            // was sent, so its state at reply time decides which handler parses
                            // the result.
                            if(text_Aftersales.isChecked())
                            {
                                hadleSaleLoginCheck(result);//处理售后登录
                            }
                            else
                            {
                                hadleLoginCheck(result);
                            }
                        }
                    });
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Turns null into an empty string and doubles each single quote, so a quote inside a value
     * does not end the quoted field it is placed in.
     */
    private static String quoteLiteral(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    /**
     * Expects a reply shaped as {"data":[{"table":[row, ...]}, ...]} and uses only the first row
     * of the first table.
     */
    protected void hadleSaleLoginCheck(String result)//处理售后登录检查
    {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
        // The bar is hidden before parsing, so every outcome below, including a JSON error, leaves
        // it hidden.
        progressBar.setVisibility(View.GONE);
        try {
            // An empty or null reply is reported as a network failure rather than a wrong user.
            if (!TextUtils.isEmpty(result) && result != null) {
                JSONObject json = new JSONObject(result);
                JSONArray arrayObj = json.getJSONArray("data");
                JSONObject data = (JSONObject) arrayObj.get(0);
                JSONArray table = data.getJSONArray("table");
                // An empty first table means no matching operator.
                if(table.length()==0)//表示没有
                {
                    MyDialog dialog =  new MyDialog();
                    dialog.Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.login_fail_usernamewrong1), mContext, isActive);
                    return;
                }
                JSONObject resultobj = (JSONObject) table.get(0);
                int OperatorID =  resultobj.getInt("OperatorID");
                if (OperatorID == -3 || OperatorID == -2) {//未找到用户或者出错
                    MyDialog dialog = new MyDialog();
                    dialog.Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.login_fail_usernamewrong1), mContext, isActive);
                    return;
                }
                OperatorID =  resultobj.getInt("OperatorID");
                String OperatorIDStr=Integer.toString(OperatorID);
                String ItemName = resultobj.getString("OpeName");
                String  Department = resultobj.getString("Department");
                int  RoleID = resultobj.getInt("RoleID");
                String  BussAreaIDs = resultobj.getString("BussAreaIDs");
                Intent it = new Intent();
                // The session values are stored before DefaultSaleActivity starts, so they are
                // already set when that activity is launched.
                AppContext.set("OperatorID", OperatorID);
                AppContext.set("OpeName", ItemName);
                AppContext.set("Department", Department);
                AppContext.set("RoleID", RoleID);
                AppContext.set("BussAreaIDs", BussAreaIDs);
                // The app-level credentials are a fixed name plus the row's LicenseKey, the same
                // scheme as the normal login.
                String UserName="app";
                String PassWord = resultobj.getString("LicenseKey");
                AppContext.set("app_username", UserName);
                AppContext.set("app_password", PassWord);
                it.setClass(LoginActivity.this, DefaultSaleActivity.class);
                startActivity(it);
                // The activity is finished so the back key does not return to the login screen.
                finish();
            } else {
                MyDialog dialog = new MyDialog();
                dialog.Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.login_fail_network), mContext, isActive);
            }
        } catch (JSONException e) {
            // Any JSONException ends here and shows the wrong-user alert. That includes a missing
            // key, a wrong value type, or an empty data or table array (JSONArray.get throws when
            // the index is out of range).
            MyDialog dialog = new MyDialog();
            dialog.Alert(res.getString(R.string.login_tips),
                    res.getString(R.string.login_fail_usernamewrong1), mContext, isActive);
        }
    }
    /**
     * Reads the user row from data[0].table[0], the menu rights from data[1] and the vehicles from
     * data[6].table. A reply with fewer than seven data entries throws JSONException and shows the
     * wrong-user alert.
     */
    protected void hadleLoginCheck(String result) {
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.loginprogressBar1);
        progressBar.setVisibility(View.GONE);
        try {
            // Called on every reply before the result is examined, whether the login then succeeds
            // or fails.
            db.safeexit();
            if (!TextUtils.isEmpty(result) && result != null) {
                JSONObject json = new JSONObject(result);
                JSONArray arrayObj = json.getJSONArray("data");
                JSONObject data = (JSONObject) arrayObj.get(0);
                JSONArray table = data.getJSONArray("table");
                if(table.length()==0)//表示没有
                {
                    MyDialog dialog =  new MyDialog();
                    dialog.Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.login_fail_usernamewrong), mContext, isActive);
                    return;
                }
                JSONObject resultobj = (JSONObject) table.get(0);

                // CheckFlag 1 stops as not found. With 0, the lock state, failure count and
                // password hash are checked. Any other value skips those three checks and
                // continues to the rights check.
                int CheckFlag =  resultobj.getInt("CheckFlag");
                if(CheckFlag == 1)//未找到用户
                {
                    MyDialog dialog =  new MyDialog();
                    dialog.Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.login_fail_usernamewrong), mContext, isActive);
                    return;

                }
                if(CheckFlag==0)
                {
                    int LockState =  resultobj.getInt("LockState");
                    if(LockState==1)
                    {
                        MyDialog dialog =  new MyDialog();
                        dialog.Alert(res.getString(R.string.login_tips),
                                res.getString(R.string.login_fail_user_lock), mContext, isActive);
                        return;
                    }
                    int FailedLoginCounts =  resultobj.getInt("FailedLoginCounts");
                    int MaxFailedLoginCounts =  resultobj.getInt("MaxFailedLoginCounts");
                    // The comparison is strict: 5 failures with a maximum of 5 still passes, while
                    // 6 against 5 stops with a message that embeds the failure count.
                    if(FailedLoginCounts>MaxFailedLoginCounts)
                    {
                        MyDialog dialog =  new MyDialog();
                        dialog.Alert(res.getString(R.string.login_tips),
                                "密码错误"+FailedLoginCounts+"次,账号被锁定，请联系系统管理员", mContext, isActive);
                        return;
                    }
                }
                int OPT_ID =  resultobj.getInt("OPT_ID");
                String LastModifyPswTime = resultobj.getString("LastModifyPswTime");
                String OPTID=Integer.toString(OPT_ID);
                String ItemName = resultobj.getString("OPTName");
                String  OPTPSW = resultobj.getString("OPTPSW");
                int  CompanyID = resultobj.getInt("CompanyID");
                String CompanyIDStr=Integer.toString(CompanyID);
                String ComName = resultobj.getString("ComName");

                Double longitude=0.0;
                Double latitude=0.0;

                // These two values are set as soon as the user row is read, ahead of the password
                // and rights checks below.
                String UserName="app";
                String PassWord = resultobj.getString("LicenseKey");
                AppContext.set("app_username", UserName);
                AppContext.set("app_password", PassWord);

                if(CheckFlag==0) //用户密码验证
                {
                    try {
                        // Compares the password typed in hadleLogin against the stored OPTPSW hash
                        // through Utility.VerifyMd5Hash; a false result shows the wrong-user alert
                        // and stops the login.
                        if (!Utility.VerifyMd5Hash(Password, OPTPSW)) {
                            MyDialog dialog =  new MyDialog();
                            dialog.Alert(res.getString(R.string.login_tips),
                                    res.getString(R.string.login_fail_usernamewrong), mContext, isActive);
                            return;
                        }
                    } catch (Exception ex) {

                    }
                }
                // Coordinates are optional: a missing key keeps 0.0, and a value that cannot be
                // read as a double is also reset to 0.0.
                if(resultobj.has("Longitude"))
                {
                    try {
                        longitude=resultobj.getDouble("Longitude");
                    } catch (Exception ex) {
                        longitude=0.0;
                    }
                }
                if(resultobj.has("Latitude"))
                {
                    try {
                        latitude=resultobj.getDouble("Latitude");
                    } catch (Exception ex) {
                        latitude=0.0;
                    }
                }

                // If data[1] reports zero rows, the user has no rights and nothing below is saved.
                // Otherwise the whole data[1] object is serialised to a JSON string and kept as
                // menurole.
                JSONObject data_1 = (JSONObject) arrayObj.get(1);
                if (data_1.getInt("rowCount") == 0) {
                    MyDialog dialog =  new MyDialog();
                    dialog.Alert(res.getString(R.string.login_tips),
                            res.getString(R.string.noright), mContext, isActive);
                    return;
                } else {
                    Object obj = data_1.toString();
                    AppContext.set("menurole", obj.toString());//把目录权限保存下来
                }
                // OperatorID and LoginTime (milliseconds since the epoch) are set only once the
                // rights check has passed.
                AppContext.set("OperatorID",OPT_ID);
                AppContext.set("LoginTime", System.currentTimeMillis());
                // The code is read again from the field at reply time, not taken from the value
                // that was sent.
                EditText text_QYM = (EditText) findViewById(R.id.text_QYM);
                String QYM = text_QYM.getText().toString().trim();
                // Stores the hash from the server (OPTPSW), not the typed password, together with
                // the company and the coordinates worked out above.
                db.SaveLoginInfo(ItemName, OPTPSW,QYM,
                        OPTID,CompanyIDStr,ComName,longitude,latitude);
                JSONArray table7 = ((JSONObject) arrayObj.get(6)).getJSONArray("table");

                int count = table7.length();
                ArrayList<VehicleInfo> vehls=new ArrayList<>();
                // ID, Name and V_Mobile must exist in each vehicle row; ManufactureID, EngineNo
                // and VINCode default to "". A row missing a required key throws before
                // saveVehicleInfo runs, so no vehicles are saved.
                for (int i = 0; i < count; i++) {
                    JSONObject jo = (JSONObject) table7.get(i);
                    int ID = jo.getInt("ID");
                    String VID = Integer.toString(ID);
                    String LicenseTag = jo.getString("Name");
                    String V_Mobile= jo.getString("V_Mobile");
                    String ManufactureID="";
                    if(jo.has("ManufactureID")) {
                        ManufactureID = jo.getString("ManufactureID");
                    }
                    String  EngineNo="";
                    if(jo.has("EngineNo"))
                    {
                        EngineNo=jo.getString("EngineNo");
                    }
                    String  VINCode="";
                    if(jo.has("VINCode"))
                    {
                        VINCode=jo.getString("VINCode");
                    }
                    VehicleInfo info1=new VehicleInfo();
                    info1.setCarNo(LicenseTag);
                    info1.setV_ID(VID);
                    info1.setDeviceNo(V_Mobile);
                    info1.setManufactureID(ManufactureID);
                    info1.setEngineNo(EngineNo);
                    info1.setVINCode(VINCode);
                   vehls.add(info1);
                }
                // All vehicles are saved in a single call after the loop has built the full list.
                db.saveVehicleInfo(vehls);
                Intent it = new Intent();
                it.setClass(LoginActivity.this,DefaultActivity.class);
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 设置日期格式
                startActivity(it);
                finish();
            } else {
                MyDialog dialog = new MyDialog();
                dialog.Alert(res.getString(R.string.login_tips),
                        res.getString(R.string.login_fail_network), mContext, isActive);
            }
        } catch (JSONException e) {
            MyDialog dialog = new MyDialog();
            dialog.Alert(res.getString(R.string.login_tips),
                    res.getString(R.string.login_fail_usernamewrong), mContext, isActive);
        }
    }
}
