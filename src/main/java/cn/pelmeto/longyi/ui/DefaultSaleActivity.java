/*
 * Shows the bottom tab bar of the after-sale user on the same layout as the main tab activity, but
 * adds every AftersaleMainTab entry without any rights check or reminder badge. onCreate sets up
 * the tab host, hides the action bar, initialises the map, seeds service stations when none exist
 * and then runs the storage-permission check that starts the version check. Back presses use the
 * same two-press, 2000 ms exit rule.
 */
package cn.pelmeto.longyi.ui;

import android.Manifest;
import android.app.ActionBar;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelmeto.longyi.AftersaleMainTab;
import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.task.CheckNewestVersionAsyncTask;
import cn.pelmeto.longyi.timePicker.TimePickerDialogs;
import cn.pelmeto.longyi.widget.map.KingLongMap;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 主布局Tab Activity
 *
 *   底部布局
 */
public class DefaultSaleActivity extends FragmentActivity implements TimePickerDialogs.TimePickerDialogInterface,EasyPermissions.PermissionCallbacks{
    private final static int RC_EXTERNAL_STORAGE=4;
    TextView txt_RemindCount;
    // 标识是否显示未完成维保总数
    boolean isShowCount = false;
    Resources res;
    public FragmentTabHost mTabHost;
    KingLongMap kingLongMap;
    Context mContext;
    DBUtility dbUtility;
    MenuRole rootRole = new MenuRole();//权限实体类
    DBManager db;
    // 在规定时间间隔(2000毫秒)内，如果连续点击2次返回键，则退出应用程序
    long temptime = 0;
    /**
     * Nothing is refreshed on resume; there is no reminder count to update here.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * Uses the same request code value as DefaultActivity; EasyPermissions re-invokes this method
     * once the storage permission is granted, and then the version check starts.
     */
    @AfterPermissionGranted(RC_EXTERNAL_STORAGE)
    public void requestExternalStorage() {
        String[] perms = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
        if (EasyPermissions.hasPermissions(this, perms)) {
            // Have permission, do the thing!
            new CheckNewestVersionAsyncTask(DefaultSaleActivity.this).execute();//检查版本号
        } else {
            // Ask for one permission
            EasyPermissions.requestPermissions(this, "",
                    RC_EXTERNAL_STORAGE, perms);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default);
        mContext = this;
        dbUtility= new DBUtility(this); //数据库工具类
        db = DBManager.Instance(DefaultSaleActivity.this.getApplicationContext());
        kingLongMap = ((AppContext)getApplication()).getMap(this);//地图
        /* 实例化TabHost 对象，得到TabHost */
        mTabHost = (FragmentTabHost)findViewById(android.R.id.tabhost);
        mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
        res = getResources();

        ActionBar actionBar = getActionBar();
        if(actionBar!=null){
            actionBar.hide();//默认actionbar是打开的,隐藏app标题类似桌面
        }
        // The tab host must be set up before this call, because addTab needs the fragment manager
        // and the realtabcontent container passed to setup.
        initTabs();
        mTabHost.getTabWidget().setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);//分割线
        kingLongMap.init();//地图
        if(dbUtility.getServiceStationCount()<1){
            dbUtility.initServiceStation();//初始化服务站数据
        }
        // Called last, so the version check starts only after the tabs and map exist, either
        // immediately or after a later grant.
        requestExternalStorage();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    /**
     * A denial is ignored here; unlike DefaultActivity no alert is shown and the version check
     * simply does not run.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /*
    添加底部Tab
     */
    private void  initTabs(){
        // Every AftersaleMainTab value becomes a tab, in declaration order, using the same
        // indicator layout as the main activity.
        for(AftersaleMainTab tab:AftersaleMainTab.values()){
            TabHost.TabSpec tabSpec = mTabHost.newTabSpec(getString(tab.getResName()));
            View bottomTabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.main_tab_layout, null);
            TextView txtlabel = (TextView)bottomTabView.findViewById(R.id.tab_text);
            txtlabel.setText(getString(tab.getResName()));
            View txtIcon = bottomTabView.findViewById(R.id.tab_img);
            txtIcon.setBackgroundResource(tab.getResIcon());
            tabSpec.setIndicator(bottomTabView);
            mTabHost.addTab(tabSpec, tab.getClz(), null);

        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // The first press, or any press more than 2000 ms after the previous one, shows the
            // toast and restarts the window; a press within it finishes the activity and ends the
            // process.
            if ((System.currentTimeMillis() - temptime) > 2000) {
                Toast.makeText(this,
                        getResources().getString(R.string.quitconfirm),
                        Toast.LENGTH_LONG).show();
                temptime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Both time-picker callbacks are empty implementations required by
     * TimePickerDialogs.TimePickerDialogInterface.
     */
    @Override
    public void positiveListener() {
    }
    @Override
    public void negativeListener() {
    }
}
