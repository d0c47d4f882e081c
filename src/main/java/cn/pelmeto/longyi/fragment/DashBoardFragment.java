/*
 * Builds the dashboard's tabbed pager from the logged-in user's menu roles. initWidget finds the
 * "longyi_dashboard" role under the application's root role. For each of three child keys present,
 * in a fixed order, it adds the page fragment and its tab title together, so the page at each
 * index keeps the title at the same index. FragmentTabAdapter serves the pages to the pager, and
 * the indicator starts on the first tab.
 */
package cn.pelmeto.longyi.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.BaseFragment;
import cn.pelmeto.longyi.base.MenuRole;

import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class DashBoardFragment extends BaseFragment {
    private List<Fragment> list = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private TabPageIndicator mIndicator;
    private FragmentTabAdapter mAdapter;

    @Override
    protected void initWidget(View view) {
        mIndicator = (TabPageIndicator) view.findViewById(R.id.id_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.id_pager);
        AppContext appContext = (AppContext) getActivity().getApplication();
        MenuRole rootRole = appContext.getRootRole();
        res = getResources();
        // This assumes the root role has a "longyi_dashboard" child; which tabs appear depends
        // only on the keys in that child's children map.
        MenuRole dashrole = rootRole.getChildren().get("longyi_dashboard");
        List<String> items = new ArrayList<String>();
        if (dashrole.getChildren().containsKey("longyi_dashboard_yunying")) {
            YunYingFragment yunyingfram = new YunYingFragment();
            list.add(yunyingfram);
            items.add(res.getString(R.string.dashboard_yunying));
        }
        if (dashrole.getChildren().containsKey("longyi_dashboard_anquan")) {
            AnQuanFragment anquanfram = new AnQuanFragment();
            list.add(anquanfram);
            items.add(res.getString(R.string.dashboard_anquan));
        }
        if (dashrole.getChildren().containsKey("longyi_dashboard_jiwu")) {
            JiWuFragment JiWuFragment = new JiWuFragment();
            list.add(JiWuFragment);
            items.add(res.getString(R.string.dashboard_jiwu));
        }
        // With no matching role keys, both lists are empty and the pager has no pages.
        mAdapter = new FragmentTabAdapter(getChildFragmentManager(), list,
                items.toArray(new String[items.size()]));
        mViewPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mViewPager, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_viewpager;
    }
}
