/*
 * Tests RouteMapActivity, opened with the intent that RouteDetailedActivity's map button starts.
 * It checks the station markers, the route line, the booked vehicle's marker after the screen
 * comes back, and centring on a station picked from the side menu. icons picks out the map's
 * markers by their icon resource, so counts do not depend on the order in which overlays were
 * added.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class RouteMapTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void stationsLineAndBookedVehicleShowAndAListedStationIsCentredAndNamed() throws Exception {
        AppContext.set("key_map_type", "1");
        RouteDetailedActivity detail = RouteDetailedTest.open();
        // Only the detail screen's map intent is needed. The @After in RouteDetailedTest does not
        // run here, so its timer is cancelled by hand.
        detail.timer.cancel();
        detail.findViewById(R.id.map1).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        ActivityController<RouteMapActivity> controller = Robolectric.buildActivity(RouteMapActivity.class, intent).setup();
        RouteMapActivity activity = controller.get();
        final BaiduMap map = ((MapView) activity.findViewById(R.id.baiduview)).getMap();

        // The 5 stations are split among the start, waypoint and end icons; together they must
        // total 5.
        assertEquals(5, icons(map, R.drawable.start).size() + icons(map, R.drawable.weizhi).size() + icons(map, R.drawable.end).size());
        assertEquals("厦门北站", icons(map, R.drawable.start).get(0).title);
        // Overlay 5 comes right after the five station markers and is the route line, which has 7
        // points.
        assertEquals(7, ((PolylineOptions) map.overlays.get(5).options).points.size());

        // After leaving the screen and coming back, the 5 s poll puts the booked bus (闽D12345) on the map in yellow.
        controller.pause().stop().restart().start().resume();
        // The vehicle poll runs every 5 s in the background, so the test waits for the yellow
        // marker.
        await(() -> icons(map, R.drawable.yellow).size() == 1);
        assertEquals("闽D12345", ((TextView) map.infoWindow.view).getText().toString());

        activity.findViewById(R.id.iv_more).performClick();
        ListView stations = (ListView) activity.menu.getMenu().findViewById(R.id.list_station);
        stations.performItemClick(null, 2, 2);
        assertEquals("湖里万达", ((TextView) map.infoWindow.view).getText().toString());
        assertEquals(map.infoWindow.position.latitude, map.mapStatus.target.latitude, 1e-9);
        controller.pause().stop().destroy();
    }

    /**
     * Keeps the order in which overlays were added. Text and line overlays are skipped by the
     * instanceof check.
     */
    private static List<MarkerOptions> icons(BaiduMap map, int icon) {
        List<MarkerOptions> markers = new ArrayList<>();
        for (Overlay overlay : map.overlays) {
            if (overlay.options instanceof MarkerOptions && ((MarkerOptions) overlay.options).icon.resourceId == icon) {
                markers.add((MarkerOptions) overlay.options);
            }
        }
        return markers;
    }
}
