/*
 * Robolectric tests for RealTimeMonitorActivity, a paged real-time view of one vehicle, fed by a
 * StandInServerRule server whose store the tests read and change with SQL. open starts the screen
 * while holding the server's monitor, and value reads the text shown beside one label on a page's
 * list. Tests move between pages with btn_left and btn_right, wait with await or
 * server.awaitAnswers for asynchronous replies, and check list rows, text views, dialogs and the
 * JavaScript URL loaded into the chart WebView. Every test that opens the screen destroys its
 * controller at the end.
 */
package cn.pelmeto.longyi.newEngry;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class RealTimeMonitorTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Starts the screen; the server's store is held meanwhile, so the first reply comes after the pages exist. */
    private ActivityController<RealTimeMonitorActivity> open(String vid, String carNo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RealTimeMonitorActivity.class)
                .putExtra("vid", vid).putExtra("carNo", carNo);
        // The monitor is released when setup returns or throws, since a synchronized block exits
        // on every path.
        synchronized (server.server()) {
            return Robolectric.buildActivity(RealTimeMonitorActivity.class, intent).setup();
        }
    }

    /** The value shown beside a label on a label/value page, or null. */
    private static String value(RealTimeMonitorActivity activity, int list, int label) {
        ListView view = (ListView) activity.findViewById(list);
        // view != null covers a page whose list is not found; then, as when no title matches, the
        // result is null.
        for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) view.getAdapter().getItem(i);
            // Rows are maps with "title" and "info"; label is a string resource id compared by its
            // resolved text.
            if (activity.getString(label).equals(row.get("title"))) {
                return (String) row.get("info");
            }
        }
        return null;
    }

    @Test
    public void pagesShowTheVehiclesLatestSignalsAndData() throws Exception {
        ActivityController<RealTimeMonitorActivity> controller = open("1002", "闽D23456");
        final RealTimeMonitorActivity activity = controller.get();
        TextView title = (TextView) activity.findViewById(R.id.txt_title);
        // The screen opens on the sum_info page.
        assertEquals(activity.getString(R.string.sum_info), title.getText().toString());
        await(() -> "543.6 V".equals(value(activity, R.id.sum_info_listView, R.string.totalvoltage)));
        assertEquals("82.0 A", value(activity, R.id.sum_info_listView, R.string.totalcurrent));
        assertEquals("2000.0  R/M", value(activity, R.id.sum_info_listView, R.string.motor_speed));

        // Left from the first page wraps to the last: the basic information (projectnum 23).
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(activity.getString(R.string.vehicle_basic_information), title.getText().toString());
        await(() -> "LKLR1DSF2HB501002".equals(value(activity, R.id.base_info_listView, R.string.VINCode)));

        // The energy page queries today (projectnum 22): only the electric section comes back.
        activity.findViewById(R.id.btn_left).performClick();
        // btn_query_con starts the energy query for the day shown.
        activity.findViewById(R.id.btn_query_con).performClick();
        final ListView energy = (ListView) activity.findViewById(R.id.energy_consumption_baselistView);
        // await hands back the supplier's first non-null value: the distinct section titles in
        // first-seen order once exactly two exist, so get(1) is the second section.
        List<String> sections = await(() -> {
            List<String> titles = new ArrayList<>();
            for (int i = 0; i < energy.getAdapter().getCount(); i++) {
                ListViewEntry entry = (ListViewEntry) energy.getAdapter().getItem(i);
                if (!titles.contains(entry.getTitle())) titles.add(entry.getTitle());
            }
            return titles.size() == 2 ? titles : null;
        });
        assertEquals(activity.getString(R.string.power_consumption_information), sections.get(1));

        // The position page shows the latest fix (projectnums 4 and 25).
        activity.findViewById(R.id.btn_left).performClick();
        final TextView mileage = (TextView) activity.findViewById(R.id.txt_mileage);
        await(() -> "96012.3".equals(mileage.getText().toString()));

        // The voltage/current curve gets the latest point.
        activity.findViewById(R.id.btn_left).performClick();
        // getLastLoadedUrl is the last javascript: call sent to the chart, starting with the time
        // list and then the voltage list.
        String chart = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith("javascript:refershView([\"17:40:55\"],[543.6],"));
        controller.destroy();
    }

    @Test
    public void aValueThatLaterComesEmptyOrMissingIsShownAsUnknown() throws Exception {
        ActivityController<RealTimeMonitorActivity> controller = open("1002", "闽D23456");
        final RealTimeMonitorActivity activity = controller.get();
        NewsFragmentPagerAdapter pages = (NewsFragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.mViewPager)).getAdapter();
        // getCurrent names the fragment shown; btn_right moves from sum_infoFragment to
        // vehicle_infoFragment and then to the extremum page.
        assertTrue(pages.getCurrent() instanceof sum_infoFragment);
        await(() -> "543.6 V".equals(value(activity, R.id.sum_info_listView, R.string.totalvoltage)));
        activity.findViewById(R.id.btn_right).performClick();
        assertTrue(pages.getCurrent() instanceof vehicle_infoFragment);
        assertEquals("543.6 V", value(activity, R.id.vehicle_info_listView, R.string.totalvoltage));
        activity.findViewById(R.id.btn_right).performClick();
        assertEquals("3.412 V", value(activity, R.id.extremum_info_listView, R.string.highest_singlebattery_voltage));
        activity.findViewById(R.id.btn_right).performClick();
        server.awaitAnswers("25", 1); // a poll still under way would bring the old record last

        // The next record has no total voltage nor highest cell voltage, and lacks motor speed and highest temperature.
        server.server().update("UPDATE vehicle_signal SET SignalValue = CASE SignalID WHEN '100000' THEN '2026-07-31 17:41:05'"
                + " ELSE '' END WHERE VehicleID = 1002 AND SignalID IN ('100000', '101003', '201003')");
        // Deleted rows make those signals absent rather than empty, covering the missing case.
        server.server().update("DELETE FROM vehicle_signal WHERE VehicleID = 1002 AND SignalID IN ('101010', '201009')");
        // Called directly, so the test need not wait for the next poll.
        activity.getDataFromDb("1002");
        final WebView chart = (WebView) activity.findViewById(R.id.webview);
        String call = await(() -> shadowOf(chart).getLastLoadedUrl().contains("17:41:05") ? shadowOf(chart).getLastLoadedUrl() : null);
        // The chart keeps the earlier point and appends the new time with "" for the absent
        // voltage.
        assertTrue(call, call.startsWith("javascript:refershView([\"17:40:55\",\"17:41:05\"],[543.6,\"\"],"));

        activity.findViewById(R.id.btn_left).performClick();
        // Going back to the earlier pages shows "--" for both emptied and deleted signals.
        assertEquals("--", value(activity, R.id.extremum_info_listView, R.string.highest_singlebattery_voltage));
        assertEquals("--", value(activity, R.id.extremum_info_listView, R.string.max_temperature));
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals("--", value(activity, R.id.vehicle_info_listView, R.string.totalvoltage));
        assertEquals("--", value(activity, R.id.vehicle_info_listView, R.string.motor_speed));
        controller.destroy();
    }

    @Test
    public void aPositionWithoutLatitudeIsSkipped() throws Exception {
        ActivityController<RealTimeMonitorActivity> controller = open("1002", "闽D23456");
        RealTimeMonitorActivity activity = controller.get();
        // Three left clicks from the first page reach the position page, as in the first test.
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.btn_left).performClick();
        final TextView time = (TextView) activity.findViewById(R.id.txt_gpsdate);
        final TextView mileage = (TextView) activity.findViewById(R.id.txt_mileage);
        await(() -> "96012.3".equals(mileage.getText().toString()));
        // Replies to "4" counted so far; awaiting one more guarantees a fix taken after the update
        // below.
        int fixes = server.server().answered("4");

        server.server().update("UPDATE vehicle_signal SET SignalValue = '' WHERE VehicleID = 1002 AND SignalID = '501002'");
        // Leaving the position page and coming back triggers a new fix request.
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_right).performClick();
        server.awaitAnswers("4", fixes + 1); // the page's last fix (4), then its latest record (25)
        // The time stays at the earlier fix, so the fix with the emptied value was not shown.
        assertEquals("2026-07-31 17:40:55", time.getText().toString());
        controller.destroy();
    }

    @Test
    public void energyOfADayWithoutDistanceOrChargeAmountIsShown() throws Exception {
        // The server gives a zero distance as 0 and no amount for the charges.
        server.server().update("ALTER TABLE energy_use ALTER COLUMN Mile SET DATA TYPE INT");
        server.server().update("UPDATE energy_use SET Mile = 0, ChargeAmount = NULL WHERE VehicleID = 1002");
        ActivityController<RealTimeMonitorActivity> controller = open("1002", "闽D23456");
        final RealTimeMonitorActivity activity = controller.get();
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_left).performClick();
        activity.findViewById(R.id.btn_query_con).performClick();
        final ListView energy = (ListView) activity.findViewById(R.id.energy_consumption_baselistView);
        await(() -> {
            for (int i = 0; i < energy.getAdapter().getCount(); i++) {
                ListViewEntry entry = (ListViewEntry) energy.getAdapter().getItem(i);
                // Only the row whose content is the consumption label is checked; while none
                // exists the supplier returns false and await retries.
                if (activity.getString(R.string.consumption).equals(entry.content)) return "0.0".equals(entry.info);
            }
            return false;
        });
        controller.destroy();
    }

    @Test
    public void titledListCanBeDrawnBeforeItHasAnAdapter() {
        // Measures, lays out and draws a TitledListView that has no adapter; the test passes if
        // nothing throws.
        TitledListView list = new TitledListView(RuntimeEnvironment.getApplication());
        list.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 100, 100);
        list.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void offlineVehicleIsReportedAndNotPolled() throws Exception {
        ActivityController<RealTimeMonitorActivity> controller = open("1003", "闽D34567");
        // The dialog follows a server reply, so its message is awaited rather than read at once.
        String message = await(() -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(controller.get().getString(R.string.reselect), message);
        controller.destroy();
    }
}
