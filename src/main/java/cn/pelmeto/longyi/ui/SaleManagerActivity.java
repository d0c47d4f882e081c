/*
 * Hosts the manager fragment for one after-sales vehicle. It reads five string extras from the
 * launching intent, sets the title bar to the plate number, and places a ManagerActivity fragment
 * built from those extras into sale_content.
 */
package cn.pelmeto.longyi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.fragment.ManagerActivity;
import cn.pelmeto.longyi.widget.TitleBar;

/**
 * 售后车辆的龙翼管家：标题为车牌号，内容为该车的油耗、报警、维保（ManagerActivity无权限树时的几页）。
 * 由SaleVehicleListAdapter启动，extras：vid、CarNo、CompanyID、OPT_ID、IsNewEngine
 */
public class SaleManagerActivity extends FragmentActivity {
    TitleBar lay_title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_fragment);
        String vid = getIntent().getStringExtra("vid");
        String CarNo = getIntent().getStringExtra("CarNo");
        String CompanyID = getIntent().getStringExtra("CompanyID");
        String OPT_ID = getIntent().getStringExtra("OPT_ID");
        String IsNewEngine = getIntent().getStringExtra("IsNewEngine");
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(CarNo);
        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores the existing fragment, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sale_content, ManagerActivity.newInstance(vid, CarNo, CompanyID, OPT_ID, IsNewEngine))
                    .commit();
        }
    }
}
