/*
 * Hosts the monitoring fragment for one after-sales vehicle: it reads three string extras, titles
 * the bar with the plate number and adds a NewengryActivity fragment to sale_content.
 */
package cn.pelmeto.longyi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.fragment.NewengryActivity;
import cn.pelmeto.longyi.widget.TitleBar;

/**
 * 售后车辆实时监控：标题为车牌号，内容为该车的监控和故障查询（NewengryActivity无权限树时的两页）。
 * 由SaleVehicleListAdapter启动，extras：vid、OPT_ID、CarNo
 */
public class SaleMonitorActivity extends FragmentActivity {
    TitleBar lay_title_bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale_fragment);
        String vid = getIntent().getStringExtra("vid");
        String OPT_ID = getIntent().getStringExtra("OPT_ID");
        String CarNo = getIntent().getStringExtra("CarNo");
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        lay_title_bar.setTitle(CarNo);
        // Only on a fresh start; on recreation the restored fragment is reused, so the container
        // never holds a second copy.
        if (savedInstanceState == null) {
            // 售后列表不带能源类型，传空
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.sale_content, NewengryActivity.newInstance(vid, CarNo, OPT_ID, ""))
                    .commit();
        }
    }
}
