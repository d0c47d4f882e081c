/*
 * Builds a tabbed pager of child fragments chosen from the user's menu role. With a root role, the
 * children of "longyi_guard" decide which of four tabs appear, always in the same order. Without a
 * role, it shows a monitor tab and a failure-query tab for the vehicle given in the arguments. The
 * inflated view is cached in rootView, so later onCreateView calls reuse the same pager and tabs
 * and only detach the view from its old parent.
 */
package cn.pelmeto.longyi.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.newEngry.NewengryMonitorFragment;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewengryActivity extends Fragment {
    private List<Fragment> list;
    private ViewPager mViewPager;
    private FragmentTabAdapter mAdapter;
    private TabPageIndicator mIndicator;
    Resources res;
    View rootView;
    private static final String ARG_PARAM1 = "vid";
    private static final String ARG_PARAM2 = "CarNo";
    private static final String ARG_PARAM3 = "IsNewEngine";
    private static final String ARG_PARAM4 = "OPT_ID";

    /**
     * These default to "" and are overwritten in onCreate from the arguments, which runs before
     * onCreateView builds the tabs.
     */
    String vid = "";
    String CarNo = "";
    String IsNewEngine = "";
    String OPT_ID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The tabs are built only on the first call. A later call returns the cached view with the
        // same child fragments.
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_newengry_main, null);

            list = new ArrayList<Fragment>();


            mIndicator = (TabPageIndicator) rootView.findViewById(R.id.newengry_indicator);
            mViewPager = (ViewPager) rootView.findViewById(R.id.newengry_pager);
            res = getResources();
            List<String> title = new ArrayList<String>();

            AppContext appContext = (AppContext) getActivity().getApplication();
            MenuRole menuRole = appContext.getRootRole();

            // Each fragment is added together with its title, so index i in list and title refer
            // to the same tab.
            if (menuRole != null) {

                MenuRole guard = menuRole.getChildren().get("longyi_guard");//龙翼卫士

                if (guard.getChildren().containsKey("longyi_guard_monitor"))//车辆监控
                {
                    list.add(new LasterFragment());
                    title.add(res.getString(R.string.tab_newengry_monitor));
                }

                if (guard.getChildren().containsKey("longyi_newEngry"))//新能源
                {
                    list.add(new NewengryMonitorFragment());
                    title.add(res.getString(R.string.longyi_newEngry));
                }

                if (guard.getChildren().containsKey("longyi_manager"))//管理层
                {
                    list.add(new ManagerActivity());
                    title.add(res.getString(R.string.longyi_manager));
                }
                if (guard.getChildren().containsKey("longyi_guard_failure"))//故障查询
                {
                    list.add(new FailureQueryFragment());
                    title.add(res.getString(R.string.tab_newengry_failure));
                }
            }
            else
            {
                // Only this branch passes the vehicle values from the arguments to the child
                // fragments.
                list.add(MonitorFragment.newInstance(vid,CarNo,IsNewEngine));
                title.add(res.getString(R.string.tab_newengry_monitor));
                list.add(FailureQueryFragment.newInstance(vid,CarNo,OPT_ID,IsNewEngine));
                title.add(res.getString(R.string.tab_newengry_failure));

            }

            // The child fragment manager makes the tab fragments nested inside this fragment, not
            // siblings in the activity.
            mAdapter = new FragmentTabAdapter(getChildFragmentManager(), list, title.toArray(new String[title.size()]));

            mViewPager.setAdapter(mAdapter);

            // Selects the first tab when the pager is connected.
            mIndicator.setViewPager(mViewPager, 0);
        }


        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，不然会会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    public static NewengryActivity newInstance(String param1, String param2, String param3, String param4) {
        NewengryActivity fragment = new NewengryActivity();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // param4 is stored under the IsNewEngine key and param3 under OPT_ID, so onCreate reads
        // the operator id from the third parameter and the flag from the fourth.
        args.putString(ARG_PARAM3, param4);
        args.putString(ARG_PARAM4, param3);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            vid = getArguments().getString(ARG_PARAM1);
            CarNo = getArguments().getString(ARG_PARAM2);
            IsNewEngine = getArguments().getString(ARG_PARAM3);
            OPT_ID = getArguments().getString(ARG_PARAM4);
        }
    }
}
