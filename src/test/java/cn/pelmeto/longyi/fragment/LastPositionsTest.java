/*
 * Tests the last-position list, the v2 vehicle monitor and the single-vehicle monitor fragment
 * against the server rule's vehicle data. host adds a fragment to a bare FragmentActivity and
 * returns the controller, so tests can pause and stop it. text inflates a fresh row and reads one
 * of its TextViews, trimmed. pull sends a down, move, up touch sequence, which other test classes
 * reuse for pull-to-refresh. Tests change rows through server().update and then wait for the
 * screens to show the new values.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.MonitorActivity;
import cn.pelmeto.longyi.ui.OnlineParkActivity;
import cn.pelmeto.longyi.v2.views.vehicles.VehicleMonitorActivity;

@RunWith(RobolectricTestRunner.class)
public class LastPositionsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    static ActivityController<FragmentActivity> host(Fragment fragment) {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow runs the add at once, so fragment.getView() is ready when this returns.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return controller;
    }

    static String text(ListView list, int position, int id) {
        // With a null convertView a new row is inflated on each call, so the text does not depend
        // on which rows the list has laid out.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString().trim();
    }

    /** Drags the list down from its top and lets go. */
    static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 5 px from the top at x 50 and moves to y 400 within 100 ms; all three
        // events share the down time t.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 400, 0));
    }

    @Test
    public void lastPositionsListEachVehicleSearchByNumberAndPullToRefresh() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        LasterFragment fragment = new LasterFragment();
        FragmentActivity activity = host(fragment).get();
        View root = fragment.getView();
        final ListView list = (ListView) root.findViewById(R.id.listView1);

        await(() -> list.getAdapter().getCount() == 5); // header, 3 vehicles, footer
        // Entry 1 is the first vehicle, just after the header.
        assertEquals("闽D12345", text(list, 1, R.id.title));
        assertEquals("46", text(list, 1, R.id.speed));
        assertEquals("厦门市湖里区仙岳路", text(list, 1, R.id.position));

        ((EditText) root.findViewById(R.id.search_edit)).setText("XMQ6110");
        // Searching by model narrows the list to one vehicle between header and footer, giving 3
        // entries.
        root.findViewById(R.id.search_btn).performClick();
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("闽D23456", text(list, 1, R.id.title));

        // After the speed changes on the server, the pull must show 51 and bring back all three
        // vehicles.
        server.server().update("UPDATE vehicle_gps SET Speed = '51' WHERE VehicleID = 1001");
        pull(list);
        await(() -> list.getAdapter().getCount() == 5 && "51".equals(text(list, 1, R.id.speed)));

        root.findViewById(R.id.btn_online_park).performClick();
        Intent park = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnlineParkActivity.class.getName(), park.getComponent().getClassName());
        // The park screen gets every listed vehicle as "id;number" pairs joined by commas, in list
        // order.
        assertEquals("1001;闽D12345,1002;闽D23456,1003;闽D34567", park.getStringExtra("vehiclelist"));
    }

    @Test
    public void v2VehicleMonitorFiltersAsYouTypeAndOpensTheTappedVehicle() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        VehicleMonitorActivity activity = Robolectric.buildActivity(VehicleMonitorActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);

        ((EditText) activity.findViewById(R.id.search_edit)).setText("闽D3");
        // Typing alone filters the list, without the search button; the text matches one vehicle.
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("闽D34567", text(list, 1, R.id.title));
        list.performItemClick(null, 1, 1);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonitorActivity.class.getName(), next.getComponent().getClassName());
        // The tapped row's vehicle ID and model reach the monitor screen as string extras.
        assertEquals("1003", next.getStringExtra("vid"));
        assertEquals("XMQ6900AGD5", next.getStringExtra("VehicleModel"));
    }

    @Test
    public void monitorFragmentShowsTheVehicleAtItsConvertedLastPosition() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // Map type "1" is set before the fragment is built, so the map it shows is read as a
        // BaiduMap with an overlays list.
        AppContext.set("key_map_type", "1");
        MonitorFragment fragment = MonitorFragment.newInstance("1001", "闽D12345", "0");
        ActivityController<FragmentActivity> controller = host(fragment);
        View root = fragment.getView();
        final TextView position = (TextView) root.findViewById(R.id.txt_position);

        await(() -> "厦门市湖里区仙岳路".equals(position.getText().toString()));
        assertEquals("闽D12345", ((TextView) root.findViewById(R.id.txt_carno)).getText().toString());
        assertEquals("46", ((TextView) root.findViewById(R.id.txt_speed)).getText().toString());
        BaiduMap map = ((MapView) root.findViewById(R.id.baiduview)).getMap();
        // The vehicle's marker is taken as the last overlay added.
        MarkerOptions marker = (MarkerOptions) map.overlays.get(map.overlays.size() - 1).options;
        // FactLon/Factlat are WGS-84; on the map they are BD-09
        assertEquals(24.518371, marker.position.latitude, 1e-6);
        assertEquals(118.148220, marker.position.longitude, 1e-6);
        // Without the package installed, the call only shows a toast; once the shadow package
        // manager knows the package, the call starts an intent aimed at it.
        fragment.invokingGD();
        assertEquals("没有安装高德地图客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(controller.get().getPackageManager()).installPackage(amap);
        fragment.invokingGD();
        assertEquals("com.autonavi.minimap", shadowOf(controller.get()).getNextStartedActivity().getPackage());
        // Pausing and stopping runs the fragment's onPause and onStop.
        controller.pause().stop();
    }

    @Test
    public void monitorFragmentBuiltAgainRefreshesWithOneMarker() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        AppContext.set("key_map_type", "1");
        MonitorFragment fragment = MonitorFragment.newInstance("1001", "闽D12345", "0");
        ActivityController<FragmentActivity> controller = host(fragment);
        await(() -> "46".equals(((TextView) fragment.getView().findViewById(R.id.txt_speed)).getText().toString()));
        // Another tab shown and this one again: its view is built again after onStop.
        controller.get().getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        controller.get().getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        // The map is read from the view built after the reattach, not the earlier one.
        BaiduMap map = ((MapView) fragment.getView().findViewById(R.id.baiduview)).getMap();
        // A marker on the new map shows that the rebuilt view fetched the position again.
        await(() -> !map.overlays.isEmpty());

        server.server().update("UPDATE vehicle_gps SET Speed = '51' WHERE VehicleID = 1001");
        // Message 1 makes the fragment fetch again; the new speed shows while the map still holds
        // one overlay, so the marker is replaced rather than added.
        fragment.handler.sendEmptyMessage(1);
        final TextView speed = (TextView) fragment.getView().findViewById(R.id.txt_speed);
        await(() -> "51".equals(speed.getText().toString()));
        assertEquals(1, map.overlays.size());
        controller.pause().stop();
    }
}
