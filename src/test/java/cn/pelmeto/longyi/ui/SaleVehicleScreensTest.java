/*
 * Tests the sales vehicle list opened from a search for one car number, after logging in as the
 * service user. The first test takes the single result row and opens its three entries, the
 * monitor, new-energy and manager screens, checking each screen's intent and contents. The helper
 * open clicks an entry, checks where the started intent points, builds that screen and drains the
 * main looper. The second test drags the list to start a refresh and checks that the list's count
 * stays in step with its adapter.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class SaleVehicleScreensTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void aVehiclesRowOpensItsMonitorNewEnergyAndManagerScreens() throws Exception {
        login("service", "Serv@1234", "", true);
        // The result list as the search opens it, for one car number.
        Intent search = new Intent().putExtra("IsNewEngine", "3").putExtra("Customer", "").putExtra("BusinessMan", "")
                .putExtra("Mobile", "").putExtra("VehicleType", "").putExtra("QueryValue", "闽D23456").putExtra("QueryFlag", "1")
                .putExtra("VideoFlag", "0").putExtra("IsOnline", "-1").putExtra("LastSpeed", "-1").putExtra("result", "");
        // The result extra is empty here and absent in the second test. In both cases the list
        // ends up with exactly one vehicle.
        final SaleVehicleListActivity list = Robolectric.buildActivity(SaleVehicleListActivity.class, search).setup().get();
        await(() -> list.data.size() == 1);
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        // The row is built from adapter position 1; open clicks its entry views.
        View row = rows.getAdapter().getView(1, null, rows);

        ActivityController<SaleMonitorActivity> monitor = open(list, row, R.id.app_real_wrap, SaleMonitorActivity.class);
        // The search gave only the car number. The vehicle id 1002 reaches the monitor from the
        // fetched row.
        assertEquals("1002", monitor.getIntent().getStringExtra("vid"));
        assertEquals("闽D23456", title(monitor.get()));
        assertEquals(2, ((ViewPager) monitor.get().findViewById(R.id.newengry_pager)).getAdapter().getCount()); // monitor, faults
        monitor.pause().stop().destroy();

        ActivityController<SaleNewengryActivity> newEnergy = open(list, row, R.id.app_history_wrap, SaleNewengryActivity.class);
        ListView one = (ListView) newEnergy.get().findViewById(R.id.listView1);
        assertEquals(1, one.getAdapter().getCount());

        ActivityController<SaleManagerActivity> manager = open(list, row, R.id.app_statistic_wrap, SaleManagerActivity.class);
        // The search asked with IsNewEngine "3", but the manager screen is started with "1", so
        // the row click sets its own value.
        assertEquals("1", manager.getIntent().getStringExtra("IsNewEngine"));
        assertEquals(2, ((ViewPager) manager.get().findViewById(R.id.manager_pager)).getAdapter().getCount()); // alarms, maintenance
        manager.pause().stop().destroy();
    }

    /**
     * Each call consumes the next started intent. If the click started nothing,
     * getNextStartedActivity gives null and getComponent throws.
     */
    private static <T extends Activity> ActivityController<T> open(Activity from, View row, int entry, Class<T> screen) {
        row.findViewById(entry).performClick();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Idling runs work posted during setup, such as the pager's pages, before the caller
        // counts them.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title_bar)).getText().toString();
    }

    @Test
    public void withNoFirstPageTheListFetchesItAndARefreshKeepsItInStep() throws Exception {
        login("service", "Serv@1234", "", true);
        Intent search = new Intent().putExtra("IsNewEngine", "3").putExtra("Customer", "").putExtra("BusinessMan", "")
                .putExtra("Mobile", "").putExtra("VehicleType", "").putExtra("QueryValue", "闽D23456").putExtra("QueryFlag", "1")
                .putExtra("VideoFlag", "0").putExtra("IsOnline", "-1").putExtra("LastSpeed", "-1");
        final SaleVehicleListActivity list = Robolectric.buildActivity(SaleVehicleListActivity.class, search).setup().get();
        await(() -> list.data.size() == 1);
        ListView rows = (ListView) list.findViewById(R.id.listView1);
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, skipping dispatch. This is a 390 px pull, from y=10 to
        // y=400, within 100 ms.
        rows.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        rows.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        rows.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
        // ListView's own count must match the adapter while the refresh is in flight. Otherwise
        // the next layout throws IllegalStateException.
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        // After the refresh the list again holds the one matching vehicle.
        await(() -> list.data.size() == 1);
    }
}
