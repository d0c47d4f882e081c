/*
 * Hosts the app's bottom tab bar and shows only the tabs that the user's stored menu rights allow.
 * onCreate first builds a MenuRole tree from the saved "menurole" JSON and then adds one tab per
 * matching MainTab. A worker thread posts a message to mHandler, which refreshes vehicle data and
 * recomputes the maintenance reminder total. calcRemainCount also runs on every resume and shows
 * or hides the count badge on the guard tab. After a storage-permission check it starts the
 * version check, and two back presses within 2000 ms end the process.
 */
package cn.pelmeto.longyi.ui;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.MainTab;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.MaintenanceInfo;
import cn.pelmeto.longyi.task.CheckNewestVersionAsyncTask;
import cn.pelmeto.longyi.widget.map.KingLongMap;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主布局Tab Activity
 *
 *   底部布局
 */
public class DefaultActivity extends FragmentActivity implements EasyPermissions.PermissionCallbacks{
    private final static int RC_EXTERNAL_STORAGE=4;
    // 标识是否显示未完成维保总数
    boolean isShowCount = false;
    Resources res;
    public FragmentTabHost mTabHost;
    KingLongMap kingLongMap;
    Context mContext;
    /**
     * Indicator view of the LONGYI_GUARD tab, set in initTabs. It stays null when that tab is not
     * added, which is why every badge update checks it first.
     */
    View view_tab_longyi_guanjia;
    DBUtility dbUtility;
    /**
     * Root of the rights tree whose children map menu codes to nodes. initTabs reads it after
     * UserRoles fills it, and onCreate then replaces it with the application's copy.
     */
    MenuRole rootRole = new MenuRole();//权限实体类
    DBManager db;
    // 在规定时间间隔(2000毫秒)内，如果连续点击2次返回键，则退出应用程序
    long temptime = 0;
    //更新车辆状态消息
    public  Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only what==1, which onCreate sends once, triggers the refresh; any other message
            // goes straight to the base class.
            if(msg.what==1){
                //更新一次车辆状态时间
                dbUtility.getLastGpsInfo(null,"");
                calcRemainCount();
                // 获取设备类型信息
                dbUtility.getFtypeInfo();
            }
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the badge reflects
        // reminder changes made in other screens.
        calcRemainCount();
    }
    /**
     * 更新维保记录总数
     */
    private void calcRemainCount(){
        // Only the first record's remind string is used. An empty list leaves both the stored
        // count and the badge untouched, and onError does nothing.
        dbUtility.getMaintenanceData(new OnLoadSuccessListener<MaintenanceInfo>() {
            @Override
            public void onSuccess(List<MaintenanceInfo> dataList) {
                if(dataList.size() > 0){
                    int allRemindCount = 0;
                    // Expected as four comma-separated parts, each either a number or a number
                    // followed by "_" and more text; fewer than four parts or a non-numeric
                    // leading part will throw here.
                    String remindCounts = dataList.get(0).getRemindCounts();
                    //设置总的催办数
                    if(!remindCounts.isEmpty()){
                        String[] remindArr = remindCounts.split(",");
                        int state1Count,state2Count,state3Count,state4Count;
                        // A part without "_" is parsed whole, otherwise only the text before the
                        // first "_" is parsed. For "2,0_x,3_5,1" the parts give 2, 0, 3 and 1, so
                        // allRemindCount is 6.
                        state1Count = remindArr[0].split("_").length == 1? Integer.valueOf(remindArr[0]):Integer.valueOf(remindArr[0].split("_")[0]);
                        state2Count = remindArr[1].split("_").length == 1? Integer.valueOf(remindArr[1]):Integer.valueOf(remindArr[1].split("_")[0]);
                        state3Count = remindArr[2].split("_").length == 1? Integer.valueOf(remindArr[2]):Integer.valueOf(remindArr[2].split("_")[0]);
                        state4Count = remindArr[3].split("_").length == 1? Integer.valueOf(remindArr[3]):Integer.valueOf(remindArr[3].split("_")[0]);
                        allRemindCount = state1Count + state2Count + state3Count + state4Count;
                    }
                    //保存总的催办数
                    AppContext.set("RemindCount",String.valueOf(allRemindCount));
                    if(allRemindCount == 0){
                        if(view_tab_longyi_guanjia != null){
                            TextView txtCount = (TextView)view_tab_longyi_guanjia.findViewById(R.id.nav_tv_dot);
                            txtCount.setVisibility(View.GONE);
                        }
                    }else{
                        if(view_tab_longyi_guanjia != null){
                            TextView txtCount = (TextView)view_tab_longyi_guanjia.findViewById(R.id.nav_tv_dot);
                            txtCount.setVisibility(View.VISIBLE);
                        }
                    }
                    // Applied after the zero check so that, without the maintenance right, the
                    // badge stays hidden even when the count is nonzero; the text below is still
                    // set.
                    if(!isShowCount && view_tab_longyi_guanjia != null){
                        TextView txtCount = (TextView)view_tab_longyi_guanjia.findViewById(R.id.nav_tv_dot);
                        txtCount.setVisibility(View.GONE);
                    }
                    if(view_tab_longyi_guanjia != null){
                        TextView txtCount = (TextView)view_tab_longyi_guanjia.findViewById(R.id.nav_tv_dot);
                        txtCount.setText(String.valueOf(allRemindCount));
                    }
                }
            }
            @Override
            public void onError() {
            }
        },"","","");
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        mContext = this;
        dbUtility= new DBUtility(this); //数据库工具类
        db = DBManager.Instance(DefaultActivity.this.getApplicationContext());
        kingLongMap = ((AppContext)getApplication()).getMap(this);//地图
         /* 实例化TabHost 对象，得到TabHost */
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        res = getResources();
        ActionBar actionBar = getActionBar();
        if(actionBar!=null){
            actionBar.hide();//默认actionbar是打开的,隐藏app标题类似桌面
        }
        // Must run before initTabs, because initTabs decides which tabs exist by looking up menu
        // codes in rootRole.
        UserRoles();//获取权限
        initTabs();
        // Replaces the local tree with the application's copy. UserRoles stores it only after the
        // JSON parses, so a null here skips the badge check below.
        rootRole = ((AppContext)getApplication()).getRootRole();
        // Hides the badge when the root role has no "longyi_manager" under "longyi_guard".
        if (rootRole != null && !(rootRole.getChildren().containsKey("longyi_guard")
                && rootRole.getChildren().get("longyi_guard").getChildren().containsKey("longyi_manager"))) {
            // Hides the badge when the root has no longyi_guard child or when longyi_guard has no
            // longyi_manager child.
            if(view_tab_longyi_guanjia != null){
                View dot = view_tab_longyi_guanjia.findViewById(R.id.nav_tv_dot);
                dot.setVisibility(View.GONE);
            }
        }
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);//分割线
        kingLongMap.init();//地图
        // Service-station data is seeded only when the local count is below 1, so later launches
        // reuse the existing rows.
        if(dbUtility.getServiceStationCount()<1){
            dbUtility.initServiceStation();//初始化服务站数据
        }
        //通知更新车辆状态
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message msg=new Message();
                msg.what=1;
                mHandler.sendMessage(msg);
            }
        }).start();
        requestExternalStorage();
    }
    @AfterPermissionGranted(RC_EXTERNAL_STORAGE)
    public void requestExternalStorage() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // If permission is already held the version check starts at once. Otherwise a request is
        // shown, and a later grant re-enters this method through the annotation.
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            new CheckNewestVersionAsyncTask(DefaultActivity.this).execute();//检查版本号
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "",
                    RC_EXTERNAL_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
       // A denial does not retry; it only shows an alert asking the user to enable storage access
       // in settings.
       new MyDialog().Alert("温馨提示","掌上龙翼需要对您手机的存储空间进行访问，请设置权限",mContext,true);
    }

    /**
     * 权限配置
     */
    private void UserRoles(){
        MenuRole longyi_guard = new MenuRole();
        longyi_guard.setMenuCode("longyi_guard");//车辆监控
        MenuRole longyi_vehicle = new MenuRole();
        longyi_vehicle.setMenuCode("longyi_newEngry");//新能源
        MenuRole longyi_manager = new MenuRole();
        longyi_manager.setMenuCode("longyi_manager");//龙翼管家
        MenuRole longyi_service = new MenuRole();
        longyi_service.setMenuCode("longyi_service");//用户服务
        MenuRole longyi_route = new MenuRole();
        longyi_route.setMenuCode("longyi_route");//线路
        MenuRole longyi_dashboard = new MenuRole();
        longyi_dashboard.setMenuCode("longyi_dashboard");
        // The service node and its setting child are attached to the root before any rights are
        // read, so the service menu code is present even when menurole is empty or fails to parse.
        longyi_service.getChildren().put("longyi_service_setting", new MenuRole());
        rootRole.getChildren().put("longyi_service", longyi_service);
        // Expected shape is an object whose "table" array holds objects with an integer "MenuID".
        String menuRole = AppContext.get("menurole","");
        if(!menuRole.isEmpty()){
            try {
                // All nodes are created before the loop and linked by reference, so the order of
                // MenuIDs in the array does not matter. A child added to longyi_guard still only
                // shows up through the root if 667 also attaches longyi_guard.
                JSONObject clms = new JSONObject(menuRole);
                JSONArray roles = clms.getJSONArray("table");
                for(int i=0;i<roles.length();i++){
                    JSONObject roles_obj = (JSONObject)roles.get(i);
                    Integer menuid = roles_obj.getInt("MenuID");
                    // MenuIDs without a case are ignored. A JSONException stops the loop and skips
                    // setRootRole, leaving rootRole with whatever was attached before the error.
                    switch (menuid){
                        case 667:
                            //监控
                            rootRole.getChildren().put("longyi_guard", longyi_guard);
                            break;
                        case 668:
                            //新能源
                            longyi_guard.getChildren().put("longyi_newEngry", longyi_vehicle);
                            longyi_vehicle.getChildren().put("longyi_newEngry_Real", new MenuRole());
                            longyi_vehicle.getChildren().put("longyi_newEngry_History", new MenuRole());
                            longyi_vehicle.getChildren().put("longyi_newEngry_Statistic", new MenuRole());
                            break;
                        case 669:
                            //龙翼管家
                            longyi_guard.getChildren().put("longyi_manager", longyi_manager);
                            break;
                        case 671:
                            //总览>运营
                            longyi_dashboard.getChildren().put("longyi_dashboard_yunying", new MenuRole());
                            break;
                        case 672:
                            //总览>安全
                            longyi_dashboard.getChildren().put("longyi_dashboard_anquan", new MenuRole());
                            break;
                        case 674:
                            //总览>技务
                            longyi_dashboard.getChildren().put("longyi_dashboard_jiwu", new MenuRole());
                            break;
                        case 675:
                            //监控明细
                            longyi_guard.getChildren().put("longyi_guard_monitor", new MenuRole());
                            break;
                        case 676:
                            //故障报警
                            longyi_guard.getChildren().put("longyi_guard_failure", new MenuRole());
                            break;
                        case 677:
                            //油量监控
                            longyi_manager.getChildren().put("longyi_manager_oil", new MenuRole());
                            break;
                        case 678:
                            //告警历史
                            longyi_manager.getChildren().put("longyi_manager_alarm", new MenuRole());
                            break;
                        case 679:
                            //维保记录
                            longyi_manager.getChildren().put("longyi_manager_maintenance", new MenuRole());
                            isShowCount =  true;
                            break;
                        case 680:
                            //联系我们
                            longyi_service.getChildren().put("longyi_service_contactsale", new MenuRole());
                            break;
                        case 681:
                            //服务站点
                            longyi_service.getChildren().put("longyi_service_station", new MenuRole());
                            break;
                        case 682:
                            //配置同步
                            longyi_service.getChildren().put("longyi_service_set", new MenuRole());
                            break;
                        case 684:
                            // 维保催办
                            longyi_manager.getChildren().put("longyi_manager_maintenance_process_btn", new MenuRole());
                            break;
                            case 685:
                            // 维保查询
                            longyi_manager.getChildren().put("longyi_manager_maintenance_process_query", new MenuRole());
                            break;
                        case 689:
                            //线路
                            rootRole.getChildren().put("longyi_route", longyi_route);
                            break;
                        case 708:
                            //在场车辆
                            longyi_guard.getChildren().put("longyi_online_park", longyi_manager);
                            break;
                        case 709:
                            //充值监控
                            longyi_guard.getChildren().put("longyi_recharge_monitor", longyi_manager);
                            break;
                        case 711:
                            //车辆设定
                            longyi_guard.getChildren().put("longyi_vehicle_set", longyi_manager);
                            break;
                        case 663:
                            //总览
                            rootRole.getChildren().put("longyi_dashboard", longyi_dashboard);

                            break;
                    }
                }
                ((AppContext)getApplication()).setRootRole(rootRole);
            } catch (JSONException e) {
            }
        }
    }
    /*
    根据权限添加不同的Tab
     */
    private void  initTabs(){
        // Tabs are added in MainTab declaration order, and only for entries whose menu code is a
        // direct child of rootRole.
        for(MainTab tab:MainTab.values()){
            if (rootRole.getChildren().containsKey(tab.getMenuCode())) {
                TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getResName()));
                View bottomTabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.main_tab_layout, null);
                TextView txtlabel = (TextView)bottomTabView.findViewById(R.id.tab_text);
                txtlabel.setText(getString(tab.getResName()));
                View txtIcon = bottomTabView.findViewById(R.id.tab_img);
                txtIcon.setBackgroundResource(tab.getResIcon());
                // Keeps the view of the guard tab, which holds 龙翼管家 (UserRoles puts longyi_manager
                // under longyi_guard), so calcRemainCount and onCreate can reach its badge.
                if(tab == MainTab.LONGYI_GUARD){
                    view_tab_longyi_guanjia = bottomTabView;
                }
                tabSpec.setIndicator(bottomTabView);
                mTabHost.addTab(tabSpec, tab.getClz(), null);
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // temptime starts at 0, so the first press always shows the toast. For example, with a
            // press at 10000 ms and another at 11500 ms the gap is 1500, which is not above 2000,
            // so the app exits.
            if ((System.currentTimeMillis() - temptime) > 2000) {
                Toast.makeText(this,
                        getResources().getString(R.string.quitconfirm),
                        Toast.LENGTH_LONG).show();
                temptime = System.currentTimeMillis();
            } else {
                finish();
                // finish alone would leave the process alive; System.exit ends it right after the
                // activity is finished.
                System.exit(0);
            }
            // Consumes the back key in both branches, so the default back handling never closes
            // the activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
