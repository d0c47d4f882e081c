/*
 * Shows a single-row list describing one vehicle, built from the vid, CarNo and IsOnline extras
 * and passed to NewEngryAdapter.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.NewEngryAdapter;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class SaleNewengryActivity extends BaseActivity {
    TitleBar lay_title_bar;
    /**
     * These defaults remain only when the screen starts with no extras bundle.
     */
    String vid = "1";
    String CarNo = "123123";
    String IsOnline = "1";
    NewEngryAdapter adapter;
    List<VehicleInfo> data = new ArrayList<VehicleInfo>();
    ListView listView1;
    @Override
    protected int getContentView() {
        return R.layout.activity_sale_newengry;
    }

    @Override
    protected void initWidget() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Once a bundle exists, each getString replaces its default even when the key is
                // absent, leaving null.
                vid = bundle.getString("vid");
                CarNo = bundle.getString("CarNo");
                IsOnline = bundle.getString("IsOnline");
            }
        }
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(R.string.longyi_newEngry);
        listView1 = (ListView) findViewById(R.id.listView1);
        VehicleInfo vehicleInfo = new VehicleInfo();
        vehicleInfo.setCarNo(CarNo);
        vehicleInfo.setV_ID(vid);
        // IsOnline must hold integer text here, or Integer.valueOf throws NumberFormatException.
        vehicleInfo.setIsOnline(Integer.valueOf(IsOnline));
        // The list always holds exactly this one vehicle.
        data.add(vehicleInfo);
        adapter = new NewEngryAdapter(this, data);
        listView1.setAdapter(adapter);
    }
}
