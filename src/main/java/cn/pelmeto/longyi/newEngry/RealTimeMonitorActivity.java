/*
 * Shows live data for one vehicle over seven ViewPager pages, with left and right buttons that
 * cycle pages and a title naming the current one. onCreate reads vid and carNo from the intent,
 * builds channels and matching fragments, then requests data at once and every five seconds
 * through a Timer posting to a main-thread Handler. hadleMonirorData parses each response: offline
 * or no data shows a dialog and stops the timer; otherwise the response is stored and pushed into
 * the current page, and onPageSelected replays it into pages as they are selected. Every page
 * fragment is cast to HistoryFragment.
 */
package cn.pelmeto.longyi.newEngry;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.fragment.HistoryFragment;
import cn.pelmeto.longyi.model.VehicleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class RealTimeMonitorActivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private NewsFragmentPagerAdapter mAdapetr;
    ImageButton btn_left, btn_right;
    TextView txt_title;
    String vid, carNo;
    private List<Map<String, Object>> data;
    private ArrayList<VehicleInfo> vehiclelist = null;
    /**
     * Vehicle ID that every timed request polls; copied from vid in onCreate.
     */
    private String GVehicleID = "";
    // 栏目对象
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Index of the shown page and its title, kept in step with the pager by onPageSelected and by
     * the buttons.
     */
    private int columnSelectIndex = 0;
    private int mScreenWidth = 0;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Last full JSON response that passed the offline and no-data checks, replayed into a page
     * when it is selected.
     */
    private String currentResult = "";
    /**
     * Milliseconds, used both as the first delay and as the period of the timer.
     */
    private int TimeRefrush = 5000;// 自动刷新时间
    /**
     * Set once a response has been stored; before that only positions 3 to 6 are refreshed on
     * selection, after it every selected page is.
     */
    boolean dataChangeFlag = false;
    /* 车辆不在线标识符 */
    private boolean offlineflag = false;
    /* 无数据的标识符 */
    private boolean nullDataflag = false;
    /**
     * Last selected position; each new response is pushed only into the fragment at this position.
     */
    private int Gposition = 0;
    String CurrentDt = "";
    Context mContext;
    private DBManager db;

    String app_name = "";
    String app_password = "";
    /**
     * 界面是否在前台，只有在前台时才弹出提示
     */
    public Boolean isActive = false;

    /**
     * Called when the activity is about to start interacting with the user.
     */
    @Override
    public void onResume() {
        super.onResume();
        isActive = true;
    }

    // 重写onPause方法
    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setChangelView();
    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // Channels must be built before fragments, because initFragment reads userChannelList for
        // the page count, names and ids.
        initColumnData();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     */
    private void initColumnData() {
        // A fresh list of seven channels whose id, order id and selected value all equal position
        // plus one; this order sets the page order and titles and must match the switch in
        // initFragment.
        userChannelList = new ArrayList<ChannelItem>();
        ChannelItem channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.sum_info));
        channelItem.setId(1);
        channelItem.setOrderId(1);
        channelItem.setSelected(1);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.vehicle_info));
        channelItem.setId(2);
        channelItem.setOrderId(2);
        channelItem.setSelected(2);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.extremum_info));
        channelItem.setId(3);
        channelItem.setOrderId(3);
        channelItem.setSelected(3);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.current_voltage_info));
        channelItem.setId(4);
        channelItem.setOrderId(4);
        channelItem.setSelected(4);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.satellite_positioning));
        channelItem.setId(5);
        channelItem.setOrderId(5);
        channelItem.setSelected(5);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.energy_information));
        channelItem.setId(6);
        channelItem.setOrderId(6);
        channelItem.setSelected(6);
        userChannelList.add(channelItem);

        channelItem = new ChannelItem();
        channelItem.setName(getResources().getString(R.string.vehicle_basic_information));
        channelItem.setId(7);
        channelItem.setOrderId(7);
        channelItem.setSelected(7);
        userChannelList.add(channelItem);
    }

    private void initFragment() {
        // Cleared first so a repeated call does not append a second set of pages.
        fragments.clear();
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            // Each page gets its channel name, channel id and the car number as arguments.
            Bundle data = new Bundle();
            data.putString("text", userChannelList.get(i).getName());
            data.putInt("id", userChannelList.get(i).getId());
            data.putString("carNo", carNo);

            // Position i picks a fixed fragment class; a channel with no case here adds no page,
            // so titles and pages would no longer line up.
            switch (i) {
                case 0:
                    sum_infoFragment sum_infoFragment = new sum_infoFragment();
                    sum_infoFragment.setArguments(data);
                    fragments.add(sum_infoFragment);
                    break;

                case 1:
                    vehicle_infoFragment vehicle_info_Fragment = new vehicle_infoFragment();
                    vehicle_info_Fragment.setArguments(data);
                    fragments.add(vehicle_info_Fragment);
                    break;

                case 2:
                    extremum_infoFragment extremum_info_Fragment = new extremum_infoFragment();
                    extremum_info_Fragment.setArguments(data);
                    fragments.add(extremum_info_Fragment);
                    break;

                case 3:
                    current_voltage_infoFragment current_voltage_info_Fragment = new current_voltage_infoFragment();
                    current_voltage_info_Fragment.setArguments(data);
                    fragments.add(current_voltage_info_Fragment);
                    break;

                case 4:
                    Satellite_Positioning satellite_Positioning_Fragment = new Satellite_Positioning();
                    satellite_Positioning_Fragment.setArguments(data);
                    fragments.add(satellite_Positioning_Fragment);
                    break;

                case 5:
                    energy_consumption energy_consumption_Fragment = new energy_consumption();
                    energy_consumption_Fragment.setArguments(data);
                    fragments.add(energy_consumption_Fragment);
                    break;

                case 6:
                    base_info base_info_Fragment = new base_info();
                    base_info_Fragment.setArguments(data);
                    fragments.add(base_info_Fragment);
                    break;

            }
        }
        // A new adapter over the rebuilt list replaces any earlier one on the pager.
        mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    /**
     * 当ViewPager中页面的状态发生改变时调用
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Recorded so the next timed response goes to the page now on screen.
            Gposition = position;
            mViewPager.setCurrentItem(position);
            // 数据已发生变化或位于第4~7页时，刷新所选页面的数据
            if (dataChangeFlag || position == 3 || position == 4 || position == 5 || position == 6) {
                // Before the first valid reply the stored response is still empty and is passed as
                // is.
                fragment = (HistoryFragment) mAdapetr.getItem(position);
                fragment.changeView(GVehicleID, currentResult);
            }

            // Swiping updates the index and title here, so the buttons continue from the swiped
            // page.
            columnSelectIndex = position;
            txt_title.setText(userChannelList.get(columnSelectIndex).getName());
        }

    };
    private FragmentTabHost mTabHost;

    private HistoryFragment fragment;

    private ProgressBar loginprogressBar1;

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there and each timed request starts from the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                getDataFromDb(GVehicleID);// 定时查询实时数据
            }
            super.handleMessage(msg);
        }
    };

    Timer timer = new Timer();
    /**
     * Runs on the timer's own thread and only posts message 1, leaving the request to the Handler.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建数据库资源
        mContext = this;
        db = DBManager.Instance(getApplicationContext());
        Intent intent = this.getIntent();
        // The launching intent must carry extras with vid and carNo; without extras b is null and
        // the reads below throw.
        Bundle b = intent.getExtras();
        vid = b.getString("vid");
        carNo = b.getString("carNo");
        setContentView(R.layout.activity_newenergy);

        btn_left = (ImageButton) findViewById(R.id.btn_left);
        btn_right = (ImageButton) findViewById(R.id.btn_right);
        txt_title = (TextView) findViewById(R.id.txt_title);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        loginprogressBar1 = (ProgressBar) findViewById(R.id.loginprogressBar1);
        mViewPager = (ViewPager) findViewById(R.id.mViewPager);

        GVehicleID = vid;
        loginprogressBar1.setVisibility(View.VISIBLE);
        // Builds channels and fragments before the title is read from userChannelList.
        initView();
        txt_title.setText(userChannelList.get(columnSelectIndex).getName());
        app_name = AppContext.get("app_username", "app");
        app_password = AppContext.get("app_password", "12345");
        // The first tick comes only after TimeRefrush and then repeats at that period.
        timer.schedule(task, TimeRefrush, TimeRefrush);
        // 进入界面后立即查询一次数据的更新情况
        getDataFromDb(vid);
    }

    /**
     * 销毁该Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timed requests; the offline and no-data paths below cancel the same timer, and
        // nothing in this activity schedules it again.
        timer.cancel();
    }

    public void getDataFromDb(final String vid) {
        HashMap<String, String> params = new HashMap<>();
        // Request 25 takes the bare vehicle ID as its parameter string.
        params.put("projectnum", "25");
        params.put("paras", vid);
        String url = "https://service.example/ZSLYDbWs.asmx";
        WebServiceUtils_Java.callWebService(url, "GetJson", params, new WebServiceUtils_Java.WebServiceCallBack() {
            @Override
            public void callBack(String result) {
                hadleMonirorData(result);
            }
        });
    }

    /**
     * 处理返回的数据信息
     *
     * @param result
     */
    protected void hadleMonirorData(String result) {
        // Hidden on every reply, including empty ones and ones that fail to parse.
        loginprogressBar1.setVisibility(View.GONE);
        try {
            // An empty reply changes nothing and leaves the timer running.
            if (TextUtils.isEmpty(result) || result == null)
                return;

            JSONObject detail_main = new JSONObject(result);
            JSONObject json_table = (JSONObject) (detail_main.getJSONArray("data").get(0));
            // The value is not kept; a missing VehicleID key throws JSONException, which drops the
            // whole reply.
            json_table.getString("VehicleID");
            // 在线的判断 如果车辆不在线则提示弹框并停止刷新
            if (json_table.getString("Online").equals("0")) {
                // Checked before Result, so an offline vehicle only gets this dialog, and the
                // stored response stays as it was.
                MyDialog mydal = new MyDialog();
                mydal.Alert(getResources().getString(R.string.login_tips), getResources().getString(R.string.reselect), mContext, isActive);// 弹出对话框提示重新选择
                timer.cancel();
                offlineflag = true;
                return;
            }
            if (json_table.getString("Result").equals("0")) {// 如果返回结果值为0则 说明没有实时数据。
                MyDialog mydal = new MyDialog();
                mydal.Alert(getResources().getString(R.string.login_tips), getResources().getString(R.string.newenergy_unaware), mContext, isActive);// 弹出对话框提示没有实时数据
                nullDataflag = false;
                timer.cancel();
                return;
            }
            String report_time = json_table.getString("100000");// 取数据日期 成员数据
            Time t = new Time();
            t.setToNow(); // 取得系统时间。
            int hour = t.hour;
            int min = t.minute;
            int second = t.second;
            // Only a reply that reaches this point updates the flag and the stored response.
            dataChangeFlag = true;
            CurrentDt = report_time;
            currentResult = result;
            // Only the page at Gposition is updated now; other pages get currentResult when they
            // are selected.
            fragment = (HistoryFragment) mAdapetr.getItem(Gposition);
            fragment.changeView(GVehicleID, currentResult);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        // Both buttons wrap: left at index 0 jumps to 7 then decrements to 6, the last page, and
        // right at 6 resets to -1 then increments to 0; setCurrentItem also fires onPageSelected,
        // which sets the same index and title.
        switch (v.getId()) {
            case R.id.btn_left:
                if (columnSelectIndex <= 0) {
                    columnSelectIndex = userChannelList.size();
                }
                columnSelectIndex--;
                mViewPager.setCurrentItem(columnSelectIndex);
                txt_title.setText(userChannelList.get(columnSelectIndex).getName());
                break;
            case R.id.btn_right:
                if (columnSelectIndex >= userChannelList.size() - 1) {
                    columnSelectIndex = -1;
                }
                columnSelectIndex++;
                mViewPager.setCurrentItem(columnSelectIndex);
                txt_title.setText(userChannelList.get(columnSelectIndex).getName());
                break;
        }
    }
}
