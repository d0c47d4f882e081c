/*
 * Robolectric tests of the screen that books seats on the runs stopping at one station of a route.
 * The open helper logs in as a fleet user and starts the screen with the same extras the route
 * detail screen passes. It checks the station name, waits for the activity's data list to fill,
 * and returns the list view. The tests read row 2 through row and text, book it, and check both
 * the confirmation dialog and the refreshed counts. They also check that a run with no seats left
 * refuses a booking and leaves the server's count alone.
 */
package cn.pelmeto.longyi.route;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class RoutePointBookTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The booking screen for a station, as RouteDetailedActivity starts it. */
    private static ListView open(String routeId, String stationId, String stationName) throws Exception {
        // Logging in first means the screen's queries run with the fleet user's session already
        // stored.
        login("admin", "Admin@123", "JL001", false);
        Intent intent = new Intent().putExtra("RouteID", routeId).putExtra("RouteName", "线路").putExtra("RouteResult", "")
                .putExtra("station_id", stationId).putExtra("station_name", stationName);
        final RoutePointBookActivity activity = Robolectric.buildActivity(RoutePointBookActivity.class, intent).setup().get();
        assertEquals(stationName, ((TextView) activity.findViewById(R.id.txt_station_name)).getText().toString());
        // The activity's data field is read directly; rows only exist once the server's reply has
        // filled it.
        await(() -> !activity.data.isEmpty());
        return (ListView) activity.findViewById(R.id.listView1);
    }

    @Test
    public void runsAtTheStationShowSeatsAndBookingOneShowsTheMessageAndTheNewCount() throws Exception {
        final ListView list = open("1", "104", "航空港T3");
        assertEquals(4, list.getAdapter().getCount()); // the two open runs
        assertEquals("闽D23456", text(list, 2, R.id.txt_carNo));
        assertEquals("07-31 18:30", text(list, 2, R.id.txt_planname));
        assertEquals("已预定:3", text(list, 2, R.id.txt_BookPeoples));
        assertEquals("总座位:49", text(list, 2, R.id.txt_SeatsNum));

        row(list, 2).findViewById(R.id.btn_book).performClick();
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("预订成功", shadowOf(dialog).getMessage().toString());
        // The row is rebuilt on each poll, so the wait ends when the adapter's data shows the
        // count raised from 3 to 4.
        await(() -> "已预定:4".equals(text(list, 2, R.id.txt_BookPeoples)));
        // The button shows the seats left: 49 seats less 4 booked gives 45.
        assertEquals("可预订（45）", text(list, 2, R.id.btn_book));
    }

    @Test
    public void aFullRunCannotBeBooked() throws Exception {
        final ListView list = open("2", "204", "厦门大学");
        assertEquals("闽D34567", text(list, 2, R.id.txt_carNo));
        // A count of zero on the button marks the run as full before any tap.
        assertEquals("可预订（0）", text(list, 2, R.id.btn_book));

        row(list, 2).findViewById(R.id.btn_book).performClick();
        AlertDialog dialog = await(() -> ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("该班次座位已满，无法预订", shadowOf(dialog).getMessage().toString());
        // The server row still holds 39 bookings, so the refused attempt changed nothing.
        assertEquals(39, server.server().rows("SELECT BookPeoples FROM route_task WHERE TaskID = 22").get(0).get("BookPeoples"));
    }

    /**
     * Passing null as the convert view makes the adapter inflate a fresh row, so each read
     * reflects the adapter's current data.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }
}
