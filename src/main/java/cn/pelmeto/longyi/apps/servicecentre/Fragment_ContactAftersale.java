/*
 * An activity, despite its name, that lists the after-sales contacts for the logged-in user's
 * company. requestData reads the company ID from the local database and calls the GetJson web
 * method. It parses the reply with Jackson, keeps only the rows that have an office phone and
 * wraps them in the ResultBean/PageBean shape that getType declares before handing them to
 * setListData. The callback always ends with onLoadingFinish. A hotline view opens the dialer, and
 * the EasyPermissions callbacks deal with CALL_PHONE.
 */
package cn.pelmeto.longyi.apps.servicecentre;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.v2.adapters.ContactAdapter;
import cn.pelmeto.longyi.v2.base.activities.BaseRecyclerViewActivity;
import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;
import cn.pelmeto.longyi.v2.bean.ContactInfo;
import cn.pelmeto.longyi.v2.bean.PageBean;
import cn.pelmeto.longyi.v2.bean.ResultBean;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class Fragment_ContactAftersale extends BaseRecyclerViewActivity<ContactInfo> implements EasyPermissions.PermissionCallbacks {


    private static final int RC_CALL_PHONE = 9;

    public static void show(Context context) {
        context.startActivity(new Intent(context, Fragment_ContactAftersale.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_contactaftersale;
    }

    @Override
    protected Type getType() {
        // The anonymous TypeToken subclass keeps the full generic type
        // ResultBean<PageBean<ContactInfo>>, which erasure would otherwise lose.
        return new TypeToken<ResultBean<PageBean<ContactInfo>>>() {
        }.getType();
    }

    @Override
    protected BaseRecyclerAdapter<ContactInfo> getRecyclerAdapter() {
        return new ContactAdapter(this, 2);
    }

    @Override
    protected void requestData() {
        // If there is no company ID, the method returns before any request is made, so the list is
        // left unchanged.
        String _compid = DBManager.Instance(this.getApplicationContext()).GetLoginInfo().getCompanyID();
        if (_compid == null || _compid.isEmpty()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("projectnum", "8");
        // Both values go to the service as strings; paras carries the company ID.
        params.put("paras", _compid);
        WebServiceUtils_Java.callWebService("https://service.example/ZSLYDbWs.asmx", "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String data) {
                // A null or empty reply skips parsing but still reaches onLoadingFinish.
                if (data != null && !TextUtils.isEmpty(data)) {
                    ObjectMapper mapper = new ObjectMapper();
                    List<ContactInfo> list;
                    try {
                        JsonNode tree = mapper.readTree(data);
                        // Jackson's path() returns a missing node instead of null, so this chain
                        // never throws. The expected shape is {"data":[{"table":[{...},...]}]}.
                        JsonNode node = tree.path("data").path(0).path("table");
                        // If data or table is missing, or table is not an array, the current list
                        // data is left as it is.
                        if (node.isArray()) {
                            list = new ArrayList<>();
                            // only contacts with an office phone are listed (a missing field
                            // reads as "")
                            for (JsonNode jsonNode : node) {
                                String com = jsonNode.path("OfficeTel").asText();
                                if (com != null && !com.isEmpty()) {
                                    // A row without OpeName gets "" as its name. For example,
                                    // {"OpeName":"A","OfficeTel":""} is dropped, while
                                    // {"OfficeTel":"123"} is kept with an empty name.
                                    ContactInfo bean = new ContactInfo(jsonNode.path("OpeName").asText(), jsonNode.path("OfficeTel").asText());
                                    list.add(bean);
                                }
                            }
                            // The rows are wrapped in the same envelope shape that getType
                            // declares. A table with no kept rows still produces an envelope with
                            // an empty row list.
                            ResultBean rb = new ResultBean();
                            PageBean rsp = new PageBean();
                            rsp.setRows(list);
                            rb.setData(rsp);
                            setListData(rb);
                        }
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // This runs on every callback path, so the loading state ends whether or not new
                // data arrived.
                onLoadingFinish();
            }
        });
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        this.findViewById(R.id.klservice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills in the dialer and does not place the call, so it needs no
                // CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
    }

    @AfterPermissionGranted(RC_CALL_PHONE)
    public void requestCALLPHONE() {
        // If the permission is already granted, nothing happens. Otherwise it is requested with an
        // empty rationale, and on grant EasyPermissions calls this method again, which then finds
        // the permission and returns.
        if (!EasyPermissions.hasPermissions(this, android.Manifest.permission.CALL_PHONE)) {
            EasyPermissions.requestPermissions(
                    this,
                    "",
                    RC_CALL_PHONE,
                    android.Manifest.permission.CALL_PHONE);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial an alert is shown through MyDialog, using the inherited mContext.
        MyDialog dialog = new MyDialog();
        dialog.Alert("温馨提示", "掌上龙翼需要对您手机的通讯录进行访问，请设置权限", mContext, true);
    }


}
