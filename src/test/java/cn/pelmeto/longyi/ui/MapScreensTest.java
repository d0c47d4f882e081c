/*
 * Robolectric tests of the map screens: the single-point map, the live vehicle monitor, the map
 * choice screen, the yard map and the Google map wrapper. Each test first picks a map through the
 * AppContext key "key_map_type", builds the screen with Robolectric, and then reads the overlays,
 * markers and camera target that the screen put on the map objects. The screens load their data
 * from the server rule. Tests change its tables with SQL before or during a run, and they use
 * await to poll until a background load has shown up on screen. The helpers baiduMap, marker,
 * monitor and chooseMap are shared by the tests.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextOptions;
import com.google.android.gms.maps.MapFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.ui.dialog.SetMapActivity;
import cn.pelmeto.longyi.widget.map.GoogleWrap;
import cn.pelmeto.longyi.widget.map.KingLongLocationData;
import cn.pelmeto.longyi.widget.map.MapType;

@RunWith(RobolectricTestRunner.class)
public class MapScreensTest {
    /**
     * The rule sits on an instance field, so JUnit wraps each test in its own server rule, and SQL
     * changes made in one test do not carry into the next.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Looks up the MapView by R.id.baiduview and returns its map. If the screen has no view with
     * that id, findViewById gives null and the call throws NullPointerException.
     */
    public static BaiduMap baiduMap(android.app.Activity activity) {
        return ((MapView) activity.findViewById(R.id.baiduview)).getMap();
    }

    static MarkerOptions marker(BaiduMap map, int index) {
        return (MarkerOptions) map.overlays.get(index).options;
    }

    static ActivityController<MonitorActivity> monitor(String vid, String model) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonitorActivity.class)
                .putExtra("vid", vid).putExtra("VehicleModel", model).putExtra("title", "车辆监控");
        return Robolectric.buildActivity(MonitorActivity.class, intent).setup();
    }

    static void chooseMap(int button) {
        SetMapActivity choice = Robolectric.buildActivity(SetMapActivity.class).setup().get();
        choice.findViewById(button).performClick();
        assertTrue(choice.isFinishing());
    }

    @Test
    public void onePointIsMarkedWhereTheGpsFixFallsOnTheBaiduMap() {
        AppContext.set("key_map_type", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("Longitude", "118.1302").putExtra("Latitude", "24.5121");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();

        BaiduMap map = baiduMap(activity);
        // Exactly one overlay is expected: the vehicle marker, with nothing drawn beside it.
        assertEquals(1, map.overlays.size());
        // WGS-84 to BD-09
        assertEquals(24.515091, marker(map, 0).position.latitude, 1e-6);
        // Input 24.5121, 118.1302 comes out as 24.515091, 118.141730, which is about +0.00299
        // latitude and +0.01153 longitude. The 1e-6 tolerance pins the conversion to six decimals.
        assertEquals(118.141730, marker(map, 0).position.longitude, 1e-6);
        assertEquals(R.drawable.icon_vehicle, marker(map, 0).icon.resourceId);
    }

    @Test
    public void oneVehicleLiveShowsItsLatestSignalsRefreshesAndOffersNavigation() throws Exception {
        AppContext.set("key_map_type", "1");
        ActivityController<MonitorActivity> controller = monitor("1001", "XMQ6127AYD5D");
        final MonitorActivity activity = controller.get();
        final TextView speed = (TextView) activity.findViewById(R.id.txt_speed);

        // The first answer arrives on a background load, so the test waits until the speed field
        // shows the server's value "46" before reading the other fields.
        await(() -> "46".equals(speed.getText().toString()));
        assertEquals("2026-07-31 17:42:10", ((TextView) activity.findViewById(R.id.txt_gpsdate)).getText().toString());
        assertEquals("62", ((TextView) activity.findViewById(R.id.txt_oil)).getText().toString());
        assertEquals("182345.6", ((TextView) activity.findViewById(R.id.txt_mileage)).getText().toString());
        BaiduMap map = baiduMap(activity);
        assertEquals(1, map.overlays.size());
        // 501001/501002 are GCJ-02; on the map they are BD-09
        assertEquals(24.517795, marker(map, 0).position.latitude, 1e-6);
        assertEquals(118.136784, marker(map, 0).position.longitude, 1e-6);
        // The camera is centred on the marker, so its target latitude equals the marker's
        // latitude.
        assertEquals(24.517795, map.mapStatus.target.latitude, 1e-6);

        // the timer asks again every 5 s
        server.server().update("UPDATE vehicle_signal SET SignalValue = '52' WHERE VehicleID = 1001 AND SignalID = '501003'");
        // After signal 501003 is set to 52, the speed field follows on the next poll. This shows
        // that this signal row feeds txt_speed.
        await(() -> "52".equals(speed.getText().toString()));

        // The navigation button opens a choice dialog. Its first item, index 0, is checked against
        // whether the com.baidu.BaiduMap package is installed.
        activity.findViewById(R.id.btn_avn).performClick();
        ShadowAlertDialog sheet = org.robolectric.Shadows.shadowOf(await(ShadowAlertDialog::getLatestAlertDialog));
        assertEquals("导航到车辆", sheet.getTitle().toString());
        assertEquals("高德地图", sheet.getItems()[1].toString());
        // With no such package installed, choosing item 0 only shows a toast and starts nothing.
        sheet.clickOnItem(0);
        assertEquals("没有安装百度地图客户端", ShadowToast.getTextOfLatestToast());
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        org.robolectric.Shadows.shadowOf(activity.getPackageManager()).installPackage(baidu);
        activity.findViewById(R.id.btn_avn).performClick();
        org.robolectric.Shadows.shadowOf(await(ShadowAlertDialog::getLatestAlertDialog)).clickOnItem(0);
        assertEquals("com.baidu.BaiduMap", org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity().getPackage());
        controller.destroy();
    }

    @Test
    public void theMapChoiceDecidesWhichMapTheNextScreenUses() throws Exception {
        chooseMap(R.id.rb_google);
        // The Google option stores "2". Because the monitor is built after this, it reads the new
        // choice.
        assertEquals("2", AppContext.get("key_map_type", ""));
        ActivityController<MonitorActivity> controller = monitor("1002", "XMQ6110BCBEVL");
        MonitorActivity activity = controller.get();

        // The navigation button exists only in the Baidu layout, so here findViewById returns
        // null.
        assertNull(activity.findViewById(R.id.btn_avn));
        final MapFragment google = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.googleview);
        // Google markers are added after the fetch completes, so the test waits for the first one
        // to appear.
        await(() -> !google.map.markers.isEmpty());
        // Google takes the coordinates as they come; an EV shows its SOC
        assertEquals(24.4752, google.map.markers.get(0).position.latitude, 1e-9);
        assertEquals(118.0833, google.map.markers.get(0).position.longitude, 1e-9);
        assertEquals("88", ((TextView) activity.findViewById(R.id.txt_oil)).getText().toString());
        controller.destroy();

        chooseMap(R.id.rb_baidu);
        assertEquals("1", AppContext.get("key_map_type", ""));
        // The activity passed in was showing Google, so MapType.Baidu here comes from the new
        // stored choice and not from what that screen had.
        assertEquals(MapType.Baidu, ((AppContext) RuntimeEnvironment.getApplication()).getMap(activity).getMapType());
    }

    @Test
    public void theYardMapMarksAndNamesEachListedVehicleThatHasAPosition() throws Exception {
        AppContext.set("key_map_type", "1");
        // Removing signals 501001 and 501002 for vehicle 1003 leaves it without a position. Only
        // vehicle 1001 can be drawn.
        server.server().update("DELETE FROM vehicle_signal WHERE VehicleID = 1003 AND SignalID IN ('501001', '501002')");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnlineParkActivity.class)
                .putExtra("vehiclelist", "1001;闽D12345,1003;闽D34567");
        ActivityController<OnlineParkActivity> controller = Robolectric.buildActivity(OnlineParkActivity.class, intent).setup();
        final BaiduMap map = baiduMap(controller.get());

        await(() -> !map.overlays.isEmpty());
        // Two overlays come from vehicle 1001 alone: marker 0 and its name label at index 1.
        // Vehicle 1003 adds nothing.
        assertEquals(2, map.overlays.size());
        MarkerOptions bus = marker(map, 0);
        assertEquals(R.mipmap.icon_map_bus1, bus.icon.resourceId);
        assertEquals(24.517795, bus.position.latitude, 1e-5);
        assertEquals(118.136784, bus.position.longitude, 1e-5);
        TextOptions name = (TextOptions) map.overlays.get(1).options;
        assertEquals("闽D12345", name.text);
        // The name label is placed at the marker's own position.
        assertEquals(bus.position.latitude, name.position.latitude, 1e-9);
        // the camera goes to the marker
        assertEquals(bus.position.latitude, map.mapStatus.target.latitude, 1e-9);
        assertEquals(bus.position.longitude, map.mapStatus.target.longitude, 1e-9);
        controller.destroy();
    }

    @Test
    public void withoutAListTheYardMapShowsTheStoredVehiclesAlsoOneWithoutAName() throws Exception {
        AppContext.set("key_map_type", "1");
        GpsInfo stored = new GpsInfo();
        stored.setVehicleID("1001");
        stored.setVehicleName("");
        // With no vehicle list in the intent, the screen falls back to the last GPS records stored
        // in DBManager. This one is vehicle 1001 with an empty name.
        DBManager.Instance(RuntimeEnvironment.getApplication()).UpdateLastGpsInfo(Collections.singletonList(stored));
        ActivityController<OnlineParkActivity> controller = Robolectric.buildActivity(OnlineParkActivity.class).setup();
        final BaiduMap map = baiduMap(controller.get());

        await(() -> map.overlays.size() == 2);
        controller.destroy();
    }

    @Test
    public void theMonitorStaysOpenWithoutAVehicleOrWithoutALatitude() throws Exception {
        AppContext.set("key_map_type", "1");
        // A null vehicle id must survive setup and destroy without throwing.
        monitor(null, "XMQ6127AYD5D").destroy();

        // Removing signal 501002 for vehicle 1001 means the monitor gets a reply with no complete
        // position.
        server.server().update("DELETE FROM vehicle_signal WHERE VehicleID = 1001 AND SignalID = '501002'");
        ActivityController<MonitorActivity> controller = monitor("1001", "XMQ6127AYD5D");
        final long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertTrue(baiduMap(controller.get()).overlays.isEmpty());
        controller.destroy();
    }

    @Test
    public void theGoogleMapTakesTheOwnLocationGivenBeforeItIsReady() {
        AppContext.set("key_map_type", "2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("Longitude", "118.1302").putExtra("Latitude", "24.5121");
        MapActivity activity = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        MapFragment google = (MapFragment) activity.getFragmentManager().findFragmentById(R.id.googleview);

        GoogleWrap wrap = new GoogleWrap(activity);
        wrap.setMapView(null);
        wrap.setMyLocationEnabled(true);
        KingLongLocationData here = new KingLongLocationData();
        here.latitude = 24.4752;
        here.longitude = 118.0833;
        wrap.setMyLocationData(here);
        // Idling the main looper runs the tasks queued on it, so anything held back until the map
        // is ready runs before the asserts.
        org.robolectric.Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(google.map.myLocationEnabled);
        // The last marker is read, because MapActivity's own point may already be on the map ahead
        // of the own-location marker.
        assertEquals(24.4752, google.map.markers.get(google.map.markers.size() - 1).position.latitude, 1e-9);
    }
}
