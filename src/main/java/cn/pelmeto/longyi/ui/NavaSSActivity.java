/*
 * Hosts the service-station fragment and feeds it the device position. onCreate attaches the
 * shared map to a KingLongLocation helper, asks for fine-location permission through
 * EasyPermissions, and adds the fragment to act_ss unless one is already there. Once permission is
 * held, openGPSSettings records whether GPS is enabled, and getLocation registers a platform
 * listener on the GPS or network provider. Each fix is wrapped in a KLLocation and passed to the
 * fragment's LocationInMap. Title-bar and menu actions switch the fragment's views, and onDestroy
 * unregisters the listener.
 */
package cn.pelmeto.longyi.ui;

import android.Manifest;
import android.content.Context;
import android.content.res.Resources;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.View;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.MyDialog;
import cn.pelmeto.longyi.base.lyinterface.MapCallbacks;
import cn.pelmeto.longyi.fragment.Fragment_NaviServiceStation;
import cn.pelmeto.longyi.widget.TitleBar;
import cn.pelmeto.longyi.widget.map.KLLocation;
import cn.pelmeto.longyi.widget.map.KingLongLocation;
import cn.pelmeto.longyi.widget.map.KingLongLocationListener;
import cn.pelmeto.longyi.widget.map.KingLongMap;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NavaSSActivity extends FragmentActivity implements MapCallbacks, View.OnClickListener, EasyPermissions.PermissionCallbacks {
    KingLongMap kingLongMap;
    Context mContext;
    Fragment_NaviServiceStation frag;
    TitleBar lay_title_bar;
    Resources res;

    public KingLongLocationListener mMyLocationListener;
    KingLongLocation kingLongLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        kingLongMap = ((AppContext) getApplication()).getMap(this);

        // The helper is built on the application context and on the map object beneath the shared
        // wrapper, and initialize runs before anything else uses it.
        kingLongLocation=new KingLongLocation(getApplicationContext(), kingLongMap.getMap());
        kingLongLocation.initialize();

        setContentView(R.layout.activity_naviss);
        lay_title_bar = (TitleBar) findViewById(R.id.lay_title_bar);
        res = getResources();
        lay_title_bar.setMoreIconOnClickListener(this);
        // With permission already held, this starts platform updates right away; otherwise they
        // start in onPermissionsGranted.
        requestPermission();

        kingLongLocation.init();
        mMyLocationListener=new MyLocationListener();


        //创建fragment的工作事务
        android.support.v4.app.FragmentManager manager =getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction transaction = manager.beginTransaction();
        //创建要加载的fragment对象
        frag = (Fragment_NaviServiceStation) manager.findFragmentById(R.id.act_ss);
        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only on first creation; commit runs in both cases.
        if (frag == null) {
            frag = new Fragment_NaviServiceStation();
            //使用add方法加载
            transaction.add(R.id.act_ss,frag);
        }
        transaction.commit();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets EasyPermissions call onPermissionsGranted or onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // locationListener and locationManager are both set only in getLocation, so without
        // granted permission both stay null and nothing is removed.
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    @Override
    public void initLocation() {
    }

    @Override
    public void releaseLocation() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.iv_more:
                frag.showSerivce();
                break;

        }
    }

    private void getLocation() {
        // 获取手机中location服务
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // Fine accuracy and low power guide getBestProvider, whose result goes into provider; the
        // update request below picks GPS or network from isGpsOpen instead.
        Criteria criteria = new Criteria();  //条件对象
        criteria.setAccuracy(Criteria.ACCURACY_FINE);//精准度
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        // 寻找最理想的位置服务
        provider = locationManager.getBestProvider(criteria, true);

        //状态监听
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {

                updateToNewLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {

            }

            @Override
            public void onProviderEnabled(String provider) {

            }

            @Override
            public void onProviderDisabled(String provider) {
                // A null location makes updateToNewLocation do nothing, so disabling a provider
                // keeps the last shown position.
                updateToNewLocation(null);
            }

        };

        //GPS已开启时用GPS定位，否则用网络定位
        if (isGpsOpen) {
            // Either provider is polled every 5000 ms with a minimum distance of 0, so updates are
            // driven by time alone.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5 * 1000, 0, locationListener);
        } else {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 5 * 1000, 0, locationListener);
        }
    }

    private void updateToNewLocation(Location location) {

        if (location != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // The fragment is looked up again rather than taken from the field, and the update is
            // skipped when none is attached.
            Fragment_NaviServiceStation frag = (Fragment_NaviServiceStation) getSupportFragmentManager().findFragmentById(R.id.act_ss);

            if(frag !=null)
            {
                KLLocation klLocation = new KLLocation();
                klLocation.setLongitude(longitude);
                klLocation.setLatitude(latitude);
                frag.LocationInMap(klLocation);
            }
        }
    }

    //系统
    private static final int RC_ACCESS_FINE_LOCATION = 4;
    private LocationManager locationManager;
    private String provider;//位置服务提供者
    private LocationListener locationListener;

    boolean isGpsOpen=false;

    /**
     * Records only whether the GPS provider is enabled into isGpsOpen; no settings screen is
     * opened.
     */
    private void openGPSSettings() {
        LocationManager alm = (LocationManager) this
                .getSystemService(Context.LOCATION_SERVICE);
        if (alm
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            isGpsOpen=true;
            return;
        } else
            isGpsOpen=false;
    }

    public void requestPermission()
    {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, perms)) {

            //有权限
            openGPSSettings();
            getLocation();
        } else {
            EasyPermissions.requestPermissions(this, "", RC_ACCESS_FINE_LOCATION, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // isGpsOpen must be refreshed before getLocation reads it to choose a provider.
        openGPSSettings();
        getLocation();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Denial shows an alert and starts no location updates.
        new MyDialog().Alert("温馨提示", "掌上龙翼需要请求手机的GPS定位，请设置权限", mContext, true);
    }

    //一些基本选项
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Menu items drive the same fragment switching as the title bar: btn_near shows
            // services, btn_location shows the location view.
            case R.id.btn_near:
                frag.showSerivce();  //控制fragment的切换
                return true;
            case R.id.btn_location:
                frag.showLocation();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListener implements KingLongLocationListener {

        @Override
        public void onReceiveLocation(KLLocation location) {
            // Fixes from the location SDK reach the same fragment method as platform fixes.
            Fragment_NaviServiceStation frag = (Fragment_NaviServiceStation) getSupportFragmentManager().findFragmentById(R.id.act_ss);
            frag.LocationInMap(location);
        }
    }
}
