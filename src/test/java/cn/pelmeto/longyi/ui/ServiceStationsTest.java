/*
 * Drives the nearby service-station map screen under Robolectric against the rule's server. open()
 * grants location, builds the screen, fills the local station table, then feeds one GPS fix at the
 * first station and drains the main looper. The first and third tests start from open() and read
 * the map's public fields (centre, zoom, overlays, info window) to check the list, markers,
 * recentring and zoom. The second builds the screen without the permission, then follows location
 * listeners through the grant, recreation and teardown.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MapView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.db.DBUtility;

@RunWith(RobolectricTestRunner.class)
public class ServiceStationsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Opens the screen with the stations fetched into the local database and a fix at 集美站. */
    static NavaSSActivity open() throws Exception {
        AppContext.set("key_map_type", "1");
        // Granted before the activity is built, so location can start during setup; the second
        // test shows that without it no listener is registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        NavaSSActivity activity = Robolectric.buildActivity(NavaSSActivity.class).setup().get();
        new DBUtility(activity).initServiceStation();
        final DBManager db = DBManager.Instance(activity);
        // Waits until the ten-nearest query around the fix point returns ten rows, so the screen
        // has a full list to show when the fix arrives.
        await(() -> db.QueryNearTenServiceStation(118.0983, 24.5770).size() == 10);
        // The fix has the same coordinates as the query above, which is why the nearest station
        // reads 0 m.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(118.0983);
        fix.setLatitude(24.5770);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Runs the work queued on the main looper, such as the fix delivery and a posted
        // map-loaded callback, before the caller reads the map.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theTenNearestStationsAreListedAndMarkedAndCanBeVisited() throws Exception {
        NavaSSActivity activity = open();
        BaiduMap map = ((MapView) activity.findViewById(R.id.baiduview)).getMap();
        assertNotNull(map.myLocationData);
        // The map is centred on the fix; animateMapStatus applies at once, so no further idling is
        // needed before reading the centre.
        assertEquals(24.5770, map.mapStatus.target.latitude, 1e-9);

        activity.findViewById(R.id.iv_more).performClick();
        ListView stations = (ListView) activity.findViewById(R.id.list_ss);
        assertEquals(10, stations.getAdapter().getCount());
        // One marker per listed station: the overlay count matches the ten rows.
        assertEquals(10, map.overlays.size());
        View first = stations.getAdapter().getView(0, null, stations);
        assertEquals("集美站 (0米)", ((TextView) first.findViewById(R.id.title)).getText().toString());

        // Clicks the second row (position 1), which should move the centre to that station.
        stations.performItemClick(null, 1, 1);
        assertEquals(24.5102, map.mapStatus.target.latitude, 1e-9); // 厦门湖里站, the second nearest
        assertEquals(118.1410, map.mapStatus.target.longitude, 1e-9);

        // overlays keeps insertion order, so index 0 is the first marker added.
        Marker marker = (Marker) map.overlays.get(0);
        // Nothing on the map takes touches, so the click is fired by calling the registered
        // listener directly; the info window view is then one TextView with name and address on
        // two lines.
        map.onMarkerClickListener.onMarkerClick(marker);
        assertEquals("金龙旅行车集美服务站\n厦门市集美区杏林湾路12号", ((TextView) map.infoWindow.view).getText().toString());

        // btn3 returns the centre to the fix latitude after the row click moved it.
        activity.findViewById(R.id.btn3).performClick();
        assertEquals(24.5770, map.mapStatus.target.latitude, 1e-9);
    }

    @Test
    public void locationStartsOnceAllowedKeepsOneStationListWhenTurnedAndStopsWithTheScreen() {
        AppContext.set("key_map_type", "1");
        ShadowLocationManager locations = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        ActivityController<NavaSSActivity> controller = Robolectric.buildActivity(NavaSSActivity.class).setup();
        // Without the permission, setup registers no location listener.
        assertEquals(0, locations.getRequestLocationUpdateListeners().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Hands the grant to the screen as the system callback would, after the shadow was updated
        // so a permission check also passes.
        controller.get().onRequestPermissionsResult(4, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, locations.getRequestLocationUpdateListeners().size());

        // Recreation must neither add a second station fragment nor leave the old screen's
        // listener registered beside the new one.
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, locations.getRequestLocationUpdateListeners().size());
        // Tearing down through destroy must remove every listener.
        controller.pause().stop().destroy();
        assertEquals(0, locations.getRequestLocationUpdateListeners().size());
    }

    @Test
    public void theZoomButtonsZoomTheWayTheySay() throws Exception {
        NavaSSActivity activity = open();
        BaiduMap map = ((MapView) activity.findViewById(R.id.baiduview)).getMap();
        // The checks are relative to this zoom; the stored zoom is clamped to 3..21, so from the
        // default 12 the steps give 13 and then 11, all in range.
        float zoom = map.mapStatus.zoom;

        activity.findViewById(R.id.zoomin).performClick();
        assertEquals(zoom + 1, map.mapStatus.zoom, 1e-6);
        activity.findViewById(R.id.zoomout).performClick();
        activity.findViewById(R.id.zoomout).performClick();
        assertEquals(zoom - 1, map.mapStatus.zoom, 1e-6);
    }
}
