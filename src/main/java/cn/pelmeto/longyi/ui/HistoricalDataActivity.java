/*
 * Shows three vehicle-data fragments for one vehicle in a ViewPager, each built from the vid and
 * carNo intent extras. The title text and mIndex follow the page currently shown: the page-change
 * listener updates both after a swipe, and the left and right buttons step mIndex with wraparound
 * and move the pager to it. A vehicle selection is forwarded to the fragment on the current page.
 */
package cn.pelmeto.longyi.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.ActionBarFragmentActivity;
import cn.pelmeto.longyi.fragment.HistoryFragment;
import cn.pelmeto.longyi.fragment.VehicleExtInfoFragment;
import cn.pelmeto.longyi.fragment.VehicleInfoFragment;
import cn.pelmeto.longyi.fragment.VehicleSingleInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名： HistoricalDataActivity.java
 * 描述信息：历史数据
 */
public class HistoricalDataActivity extends ActionBarFragmentActivity implements View.OnClickListener {

    Resources res;

    private ViewPager mViewPager;
    private FragmentTabAdapter mAdapter;

    /**
     * Page titles indexed by page position, in the same order as the fragments added to list.
     */
    String[] titles;
    TextView txt_title;

    /**
     * Index of the page shown, kept in step by onPageSelected and onClick so the arrow buttons
     * move from the right page.
     */
    int mIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_historydata);

        Intent intent = getIntent();
        String vid = intent.getExtras().getString("vid");
        String Model = intent.getExtras().getString("carNo");

        res = getResources();
        titles = new String[]{res.getString(R.string.vehicle_info), res.getString(R.string.extremum_info),
                res.getString(R.string.single_info)};

        mViewPager = (ViewPager) findViewById(R.id.id_pager);

        // list is initialized where it is declared below, which happens at construction, so it
        // exists before onCreate adds to it.
        list.add(new VehicleInfoFragment(vid, Model));
        list.add(new VehicleExtInfoFragment(vid, Model));
        list.add(new VehicleSingleInfoFragment(vid, Model));

        // Tab labels handed to the adapter, separate from the title strings shown in txt_title.
        String[] str = new String[]{res.getString(R.string.energy_history_vehicleinfo),
                res.getString(R.string.energy_history_vehicleextinfo),
                res.getString(R.string.energy_history_vehiclesingleinfo)};

        mAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list, str);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(mIndex);


        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(titles[mIndex]);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // Keeps mIndex matching a swiped-to page so the next button press steps from it.
                txt_title.setText(titles[index]);
                mIndex = index;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

        ((ImageView) findViewById(R.id.btn_left)).setOnClickListener(this);

        ((ImageView) findViewById(R.id.btn_right)).setOnClickListener(this);

        setActionBarTitle(res.getString(R.string.history_data));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // 如果点击home键
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.btn_history_vehiclelist) {
            // This menu item is consumed with no action.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The fragment on the current page is cast to HistoryFragment before changeView is called, so
     * each page must be one.
     */
    @Override
    public void onVehicleItemSelected(String Vid, String Model) {
        ((HistoryFragment) mAdapter.getCurrent()).changeView(Vid, Model);
    }

    private List<Fragment> list = new ArrayList<Fragment>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:

                // Wraps from the first page to the last: mIndex 0 becomes 2.
                if (--mIndex < 0)
                    mIndex = titles.length - 1;
                mViewPager.setCurrentItem(mIndex);

                break;
            case R.id.btn_right:
                // Wraps from the last page to the first: mIndex 2 becomes 0.
                if (++mIndex > titles.length - 1)
                    mIndex = 0;
                mViewPager.setCurrentItem(mIndex);
                break;
            default:
                break;
        }
    }

}
