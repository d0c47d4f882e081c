/*
 * Hosts the management tabs (oil, alarm, maintenance) in a ViewPager driven by a TabPageIndicator,
 * and shows a badge with the total reminder count. When the application has a root role, each tab
 * is added only if the role tree grants it, and the tab fragments are created without arguments.
 * Without a root role, the fragment works for one vehicle and passes its arguments down through
 * each tab's newInstance. calcRemainCount runs after setup and on every resume: it fetches
 * maintenance data, sums the four reminder counters, publishes the total to AppContext and toggles
 * the badge.
 */
package cn.pelmeto.longyi.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ManagerActivity extends BaseFragment {
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private FragmentTabAdapter mAdapter;
    private List<Fragment> list;
    TextView txt_RemindCount;
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "CarNo";
    private static final String ARG_PARAM3 = "CompanyID";
    private static final String ARG_PARAM4 = "OPT_ID";//人
    private static final String ARG_PARAM5 = "IsNewEngine";//引擎类型
    String vid = "";
    String CarNo = "";
    String CompanyID = "";
    String OPT_ID = "";
    String IsNewEngine = "";


    /**
     * All five values are stored as arguments and read back in onCreate, so they survive the
     * framework recreating the fragment.
     */
    public static ManagerActivity newInstance(String vid,String CarNo,String CompanyID,String OPT_ID,String IsNewEngine) {
        ManagerActivity fragment = new ManagerActivity();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, vid);
        args.putString(ARG_PARAM2, CarNo);
        args.putString(ARG_PARAM3, CompanyID);
        args.putString(ARG_PARAM4, OPT_ID);
        args.putString(ARG_PARAM5, IsNewEngine);

        fragment.setArguments(args);
        return fragment;
    }

    public ManagerActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            CarNo = getArguments().getString(ARG_PARAM2);
            CompanyID = getArguments().getString(ARG_PARAM3);
            OPT_ID = getArguments().getString(ARG_PARAM4);
            IsNewEngine = getArguments().getString(ARG_PARAM5);
        }
    }

    /**
     * Kept as a field so the reminder callback in calcRemainCount can check the maintenance
     * permission after setup.
     */
    MenuRole childRole;

    @Override
    protected void initWidget(View rootView) {
        list = new ArrayList<>();
        mIndicator = (TabPageIndicator)rootView.findViewById(R.id.manager_indicator);
        mViewPager = (ViewPager)rootView.findViewById(R.id.manager_pager);
        AppContext appContext = (AppContext) getActivity().getApplication();
        MenuRole rootRole = appContext.getRootRole();
        List<String> titles = new ArrayList<>();
        if (rootRole != null) {
            // Walks two levels, "longyi_guard" then "longyi_manager"; both children must exist
            // under the root role.
            childRole = rootRole.getChildren().get("longyi_guard");
            childRole = childRole.getChildren().get("longyi_manager");
            if (childRole.getChildren().containsKey("longyi_manager_oil")) {
                // Created without arguments, so each tab keeps its empty defaults.
                // MaintenanceFragment therefore shows its search bar and counters.
                list.add(new OilManagerFragment());
                titles.add(res.getString(R.string.manager_oil));
            }
            if (childRole.getChildren().containsKey("longyi_manager_alarm")) {
                list.add(new AlarmFragment());
                titles.add(res.getString(R.string.manager_alarm));
            }
            if (childRole.getChildren().containsKey("longyi_manager_maintenance")) {
                list.add(new MaintenanceFragment());
                titles.add(res.getString(R.string.manager_maintenance));
            }
        }else {
            // The oil tab is added only when the engine flag is exactly "0"; the alarm and
            // maintenance tabs are always added in this branch.
            if(IsNewEngine.equals("0")){
                list.add(OilManagerFragment.newInstance(vid,OPT_ID,IsNewEngine));
                titles.add(res.getString(R.string.manager_oil));
            }
            // AlarmFragment takes its arguments in the order vid, OPT_ID, CarNo.
            list.add(AlarmFragment.newInstance(vid,OPT_ID,CarNo));
            titles.add(res.getString(R.string.manager_alarm));

            list.add(MaintenanceFragment.newInstance(vid, CarNo, CompanyID));
            titles.add(res.getString(R.string.manager_maintenance));
        }

        // Titles and fragments are added in pairs, so tab i is labelled titles[i].
        mAdapter = new FragmentTabAdapter(getFragmentManager(), list, titles.toArray(new String[titles.size()]));
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager,0);
        txt_RemindCount = (TextView) rootView.findViewById(R.id.txt_RemindCount);
        // The badge stays hidden until calcRemainCount finds a non-zero total.
        txt_RemindCount.setVisibility(View.GONE);

        calcRemainCount();

    }
    @Override
    public void onResume() {
        super.onResume();
        // The badge total is recomputed each time this fragment resumes.
        calcRemainCount();
    }

    private void calcRemainCount(){
        // In the single-vehicle case no fetch is made and the badge stays hidden.
        if (!vid.isEmpty()) return;
        OnLoadSuccessListener<MaintenanceInfo> listener = new OnLoadSuccessListener<MaintenanceInfo>() {
            @Override
            public void onSuccess(List<MaintenanceInfo> result) {
                    if(result.size() > 0) {
                        int count =  0;
                        // Same counter format MaintenanceFragment parses: four comma parts, each a
                        // number optionally followed by "_" and more text. For example,
                        // "3_a,0,5_b,2" sums to 3+0+5+2 = 10.
                        String RemindCounts = result.get(0).getRemindCounts();
                        if(!RemindCounts.isEmpty()){
                            String[] elements = RemindCounts.split(",");

                            int RD1Length =elements[0].split("_").length;

                            String RD1 = elements[0].split("_")[0];

                            int RD2Length =elements[1].split("_").length;
                            String RD2 = elements[1].split("_")[0];

                            int RD3Length =elements[2].split("_").length;
                            String RD3 = elements[2].split("_")[0];

                            int RD4Length =elements[3].split("_").length;
                            String RD4 = elements[3].split("_")[0];
                            if(RD1Length != 1){
                                // Integer.valueOf needs the text before the first underscore to be
                                // a plain decimal integer, or it throws NumberFormatException.
                                count += Integer.valueOf(RD1);
                            }else{
                                count += Integer.valueOf(elements[0]);
                            }

                            if(RD2Length != 1){
                                count += Integer.valueOf(RD2);
                            }else{
                                count += Integer.valueOf(elements[1]);
                            }

                            if(RD3Length != 1){
                                count += Integer.valueOf(RD3);
                            }else{
                                count += Integer.valueOf(elements[2]);
                            }

                            if(RD4Length != 1){
                                count += Integer.valueOf(RD4);
                            }else{
                                count += Integer.valueOf(elements[3]);
                            }
                        }
                        // Stored as a string under "RemindCount". It is "0" when the counter
                        // string is empty.
                        AppContext.set("RemindCount",String.valueOf(count));
                        if(count == 0){
                            txt_RemindCount.setVisibility(View.GONE);
                        }else{
                            txt_RemindCount.setVisibility(View.VISIBLE);
                        }
                        // With a role tree that lacks the maintenance entry, the badge is hidden
                        // whatever the count. In the no-role case childRole is null and this check
                        // is skipped.
                        if(childRole != null) {

                            if (!childRole.getChildren().containsKey("longyi_manager_maintenance")) {
                                txt_RemindCount.setVisibility(View.GONE);
                            }
                        }
                        // The text is updated even when the badge is hidden.
                        txt_RemindCount.setText(String.valueOf(count));
                    }

            }

            // On error the badge keeps its current state and text.
            @Override
            public void onError() {

            }
        };

        // Reaching this line means vid is empty; the listener above handles the reply.
        dbUtility.getMaintenanceData(listener,vid, CarNo,CompanyID);
    }

    @Override
    protected int getLayoutId() {
        // Layout that BaseFragment inflates; it must hold the indicator, the pager and the badge
        // view.
        return R.layout.activity_manager;
    }

}
