/*
 * Tests RouteDetailedActivity for route 1: its station list with vehicle marks, the refresh driven
 * by its timer task, the order and map buttons, and that destroying the screen cancels its timer.
 * open logs in as admin, builds the screen with the extras that route 1 carries and waits for its
 * 5 stations. RouteMapTest reuses open as well. The opened screen is kept in the activity field so
 * that stopRefresh can cancel its Timer after each test. Without that, the Timer's thread would
 * keep firing after the test.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.TimerTask;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.route.RoutePointBookActivity;

@RunWith(RobolectricTestRunner.class)
public class RouteDetailedTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();
    /**
     * Set by the tests that call open and read in stopRefresh. It stays null in
     * closingTheScreenStopsItsRefresh, which uses a local instead.
     */
    private RouteDetailedActivity activity;

    private static Intent route1() {
        return new Intent().putExtra("OPT_ID", "1").putExtra("Route_Name", "厦门北站—高崎机场专线").putExtra("RouteID", "1");
    }

    /** Opens route 1 for the admin, as the route list does, and waits for its stations. */
    static RouteDetailedActivity open() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        final RouteDetailedActivity activity = Robolectric.buildActivity(RouteDetailedActivity.class, route1()).setup().get();
        // The stations arrive on a background load, so the test waits until all 5 are in data
        // before anything reads the list.
        await(() -> activity.data.size() == 5);
        return activity;
    }

    @After
    public void stopRefresh() {
        if (activity != null) {
            // Cancelling a Timer stops its scheduled task and lets its thread end.
            activity.timer.cancel();
        }
    }

    @Test
    public void stationsShowTheirVehiclesAndBookingsAndRefreshOnTheTimer() throws Exception {
        activity = open();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        assertEquals("高崎机场T4", ((TextView) activity.findViewById(R.id.direction)).getText().toString());
        assertEquals("起", text(list, 1, R.id.list_num));
        assertEquals("湖里万达", text(list, 3, R.id.station));
        // The vehicle image shows on row 3, the bus's current station, and is hidden on the next
        // row.
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.image).getVisibility());

        // The bus reaches the next station; the 15 s refresh shows it there.
        server.server().update("INSERT INTO route_io VALUES (20, 1001, 1, 104, '2026-07-31 17:50:00', 118.134, 24.533, 1, 1, 2, '0', '150')");
        // The task is run directly on the test thread instead of waiting 15 s for the timer. Its
        // answer then arrives asynchronously, hence the await.
        activity.task.run();
        await(() -> row(list, 4).findViewById(R.id.image).getVisibility() == View.VISIBLE);
        // The bus moves rather than being copied: row 3 loses its image once row 4 gains one.
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.image).getVisibility());
    }

    @Test
    public void orderAsksForAStationFirstThenBooksAtTheChosenOneAndMapOpensTheRouteMap() throws Exception {
        activity = open();
        activity.findViewById(R.id.order).performClick();
        assertEquals("请先选择站点", ShadowToast.getTextOfLatestToast());
        // With no station chosen, the order button only shows a toast and starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((ListView) activity.findViewById(R.id.listView1)).performItemClick(null, 4, 4);
        activity.findViewById(R.id.order).performClick();
        Intent book = shadowOf(activity).getNextStartedActivity();
        assertEquals(RoutePointBookActivity.class.getName(), book.getComponent().getClassName());
        // Position 4 in the list is station 104, and the booking intent carries its id, its name
        // and the route id.
        assertEquals("104", book.getStringExtra("station_id"));
        assertEquals("航空港T3", book.getStringExtra("station_name"));
        assertEquals("1", book.getStringExtra("RouteID"));

        activity.findViewById(R.id.map1).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent's result extra holds the route's stations as JSON, including the name of
        // the station at position 4.
        assertTrue(map.getStringExtra("result").contains("\"WayPointName\":\"航空港T3\""));
    }

    @Test
    public void closingTheScreenStopsItsRefresh() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // The screen runs through its whole lifecycle up to destroy before its timer is checked.
        RouteDetailedActivity closed = Robolectric.buildActivity(RouteDetailedActivity.class, route1()).setup().pause().stop().destroy().get();
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled.
            // Reaching the catch therefore shows that destroying the screen cancelled it.
            closed.timer.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the refresh timer still runs");
        } catch (IllegalStateException stopped) {
        }
    }

    private static View row(ListView list, int position) {
        // Passing null as the convertView builds a fresh row from the adapter's current data, so
        // the asserts see updates after a refresh.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
