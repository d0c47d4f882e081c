/*
 * Tabbed manager screen. It walks the role tree from "longyi_guard" to "longyi_manager", adds the
 * oil, alarm and maintenance fragments with matching tab titles for each permitted child, and
 * binds them to a ViewPager driven by a TabPageIndicator. A reminder badge is computed from
 * maintenance data on create and again on each resume.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.fragment.AlarmFragment;
import cn.pelmeto.longyi.fragment.MaintenanceFragment;
import cn.pelmeto.longyi.fragment.OilManagerFragment;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LongyiManagerActivity extends AppCompatActivity {
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private Unbinder unbinder;
    private FragmentTabAdapter mAdapter;
    protected Bundle mBundle;
    protected LayoutInflater mInflater;
    protected View mRoot;
    public Resources res;
    protected Activity mActivity;
    protected Context mContext;
    public MyDialog dialog;
    public DBUtility dbUtility;
    public Boolean isActive = false;
    public DBManager db;
    TextView txt_RemindCount;
    private List<Fragment> list;
    /**
     * Kept so calcRemainCount can check the maintenance permission. It stays null when there is no
     * root role.
     */
    MenuRole childRole;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        db = DBManager.Instance(this);
        res = mContext.getResources();
        dbUtility = new DBUtility(mContext);
        isActive = true;
        setContentView(R.layout.activity_longyi_manager);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        list = new ArrayList<>();
        mIndicator = (TabPageIndicator) findViewById(R.id.manager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.manager_pager);
        MenuRole roles = ((AppContext) getApplication()).getRootRole();

        List<String> tabList = new ArrayList<>();
        if (roles != null) {
            childRole = roles.getChildren().get("longyi_guard");
            // Walks two levels down the role tree, first "longyi_guard" and then "longyi_manager".
            childRole = childRole.getChildren().get("longyi_manager");
            // Tabs are added in a fixed order of oil, alarm and maintenance. list and tabList stay
            // parallel, so title i labels fragment i.
            if (childRole.getChildren().containsKey("longyi_manager_oil")){
                list.add(new OilManagerFragment());
                tabList.add(res.getString(R.string.manager_oil));
            }
            if (childRole.getChildren().containsKey("longyi_manager_alarm")){
                list.add(new AlarmFragment());
                tabList.add(res.getString(R.string.manager_alarm));
            }
            if (childRole.getChildren().containsKey("longyi_manager_maintenance")){
                list.add(new MaintenanceFragment());
                tabList.add(res.getString(R.string.manager_maintenance));
            }
        }

        mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list, tabList.toArray(new String[tabList.size()]));
        mViewPager.setAdapter(mAdapter);
        // The indicator starts on the first tab.
        mIndicator.setViewPager(mViewPager, 0);

        txt_RemindCount = (TextView) findViewById(R.id.txt_RemindCount);
        // The badge stays hidden until a count has been computed.
        txt_RemindCount.setVisibility(View.GONE);
        // onResume follows onCreate, so on first start the maintenance data is requested twice.
        calcRemainCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        calcRemainCount();
    }

    /**
     * The badge shows the sum of the four reminder counts of the operator's company (the leading
     * number of each "count_id_id…" group), only when the role has the maintenance tab.
     */
    private void calcRemainCount() {
        dbUtility.getMaintenanceData(new OnLoadSuccessListener<MaintenanceInfo>() {
            @Override
            public void onSuccess(List<MaintenanceInfo> result) {
                // Only the first MaintenanceInfo is used. An empty result or empty reminder string
                // leaves the badge as it was.
                if (result.size() > 0 && !result.get(0).getRemindCounts().isEmpty()) {
                    int count = 0;
                    for (String element : result.get(0).getRemindCounts().split(",")) {
                        // Each group is split on "_" and its leading number is added, so "3_x,2_y"
                        // gives 5.
                        count += Integer.valueOf(element.split("_")[0]);
                    }
                    txt_RemindCount.setText(String.valueOf(count));
                    // The text is updated even when the badge stays hidden. It shows only for a
                    // positive count with the maintenance tab permitted.
                    boolean shown = count > 0 && childRole != null
                            && childRole.getChildren().containsKey("longyi_manager_maintenance");
                    txt_RemindCount.setVisibility(shown ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onError() {
            }
        }, "", "", "");
    }

}
