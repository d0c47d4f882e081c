/*
 * Tests the history query screens for vehicle 1002. HistoricalDataActivity is a pager of query
 * pages, and each page launches a result screen with its own extras. The result screens
 * (VehicleInfoActivity, VehicleSingleInfoActivity and VehicleExtInfoActivity) fetch rows from the
 * server rule in pages. The helper query builds the intent shared by all of them, for the whole of
 * yesterday. rows waits for a given count of data rows. pull fakes a downward drag that starts a
 * refresh, and refreshed checks that a refresh is running and waits for it to end. Result lists
 * carry a header and a footer, so the adapter count is always two more than the number of data
 * rows.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.base.RefreshableListView;
import cn.pelmeto.longyi.base.Utility;

@RunWith(RobolectricTestRunner.class)
public class NewEnergyHistoryTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private static final String YESTERDAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));

    private static Intent query(Class<? extends Activity> screen, String dataItem) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("vid", "1002").putExtra("carNo", "闽D23456")
                .putExtra("date", YESTERDAY).putExtra("beginTime", "00:00").putExtra("endTime", "23:59").putExtra("dataItem", dataItem);
    }

    /** Waits until the result list holds this many rows (header and footer aside). */
    private static ListAdapter rows(final RefreshableListView list, final int count) throws Exception {
        // Subtracts 2 for the header and footer: 22 adapter items means 20 data rows. While the
        // count differs the lambda returns null, just as getLatestAlertDialog returns null until a
        // dialog exists, so the adapter is only handed back once it matches.
        return await(() -> list.getAdapter().getCount() - 2 == count ? list.getAdapter() : null);
    }

    /**
     * Presses at y=10, drags to y=600 within 100 ms and releases. That is a 590 px pull. It goes
     * through dispatchTouchEvent, so the list receives it as it would a real touch.
     */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    @Test
    public void pagesOpenTheirQueriesWithTheChosenItem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalDataActivity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        HistoricalDataActivity activity = Robolectric.buildActivity(HistoricalDataActivity.class, intent).setup().get();
        // Clicking query on the first page starts VehicleInfoActivity with the default start time
        // of "00:00".
        activity.findViewById(R.id.btn_query).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("00:00", next.getStringExtra("beginTime"));

        activity.findViewById(R.id.btn_left).performClick();
        // btn_left switches to the single-item page, and the title changes to match.
        assertEquals(activity.getString(R.string.single_info), ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
        Spinner item = (Spinner) activity.findViewById(R.id.list_datatype);
        item.setSelection(4);
        // Idling lets the spinner's selection be delivered before the query button reads it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((View) item.getParent()).findViewById(R.id.btn_query).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VehicleSingleInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("35", next.getStringExtra("dataItem"));
    }

    @Test
    public void recreatedQueryPagesKeepTheirVehicle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalDataActivity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        ActivityController<HistoricalDataActivity> controller = Robolectric.buildActivity(HistoricalDataActivity.class, intent).setup();
        ((ViewPager) controller.get().findViewById(R.id.id_pager)).setCurrentItem(2);
        controller.recreate();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.id_pager);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            ((FragmentTabAdapter) pager.getAdapter()).getCurrent().getView().findViewById(R.id.btn_query).performClick();
            Intent next = shadowOf(controller.get()).getNextStartedActivity();
            assertEquals("1002 闽D23456", next.getStringExtra("vid") + " " + next.getStringExtra("carNo"));
        }
    }

    @Test
    public void signalHistoryPagesByTwentyWithLoadMoreAndRefresh() throws Exception {
        VehicleInfoActivity activity = Robolectric.buildActivity(VehicleInfoActivity.class, query(VehicleInfoActivity.class, "")).setup().get();
        RefreshableListView list = (RefreshableListView) activity.findViewById(R.id.list_result);
        // Position 0 is the header, so position 1 is the first data row, which is the 00:00:00
        // record.
        Map<?, ?> first = (Map<?, ?>) rows(list, 20).getItem(1);
        assertEquals(YESTERDAY + " 00:00:00", first.get("GpsDateTime"));
        assertEquals(activity.getString(R.string.vehicleinfo_forward), first.get("Stall"));

        // The last adapter position is the footer. Clicking it loads the next page and appends 20
        // rows.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        // Position 21 is the first row of the second page. Row 1 is 00:00:00 and row 21 is
        // 03:20:00, which is 200 minutes over 20 rows.
        assertEquals(YESTERDAY + " 03:20:00", ((Map<?, ?>) rows(list, 40).getItem(21)).get("GpsDateTime"));
        pull(list);
        // A pull-to-refresh starts over from the first page, so the list drops back from 40 rows
        // to 20.
        rows(list, 20);
    }

    @Test
    public void singleItemHistoryShowsRawAndConvertedValues() throws Exception {
        VehicleSingleInfoActivity activity = Robolectric.buildActivity(VehicleSingleInfoActivity.class,
                query(VehicleSingleInfoActivity.class, "32")).setup().get();
        RefreshableListView list = (RefreshableListView) activity.findViewById(R.id.list_result);
        Map<?, ?> first = (Map<?, ?>) rows(list, 20).getItem(1);
        double raw = Double.parseDouble((String) first.get("OriginalValue"));
        // For item "32" the converted value is the raw value times 0.1. For example, a raw value
        // of 123 must give 12.3, within 0.001.
        assertEquals(raw * 0.1, Double.parseDouble((String) first.get("ConversionValue")), 0.001);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        rows(list, 40);
    }

    @Test
    public void eachQueryPageFollowsTheVehicleChosenLater() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistoricalDataActivity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        HistoricalDataActivity activity = Robolectric.buildActivity(HistoricalDataActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_pager);
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            // Each page gets a different vehicle: page 0 gets "1003" with plate suffix 0, and page
            // 2 gets "1005" with suffix 2. The query on that page must send exactly that one.
            activity.onVehicleItemSelected("100" + (3 + page), "闽D3456" + page);
            ((FragmentTabAdapter) pager.getAdapter()).getCurrent().getView().findViewById(R.id.btn_query).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            assertEquals("100" + (3 + page) + " 闽D3456" + page, next.getStringExtra("vid") + " " + next.getStringExtra("carNo"));
        }
    }

    @Test
    public void refreshKeepsTheListInStepAndEndsWithNoRowsOrNoAnswer() throws Exception {
        Class<?>[] screens = {VehicleInfoActivity.class, VehicleSingleInfoActivity.class, VehicleExtInfoActivity.class};
        RefreshableListView[] lists = new RefreshableListView[screens.length];
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> screen = (Class<? extends Activity>) screens[i];
            lists[i] = (RefreshableListView) Robolectric.buildActivity(screen, query(screen, "32")).setup().get()
                    .findViewById(R.id.list_result);
            rows(lists[i], 20);
            pull(lists[i]);
            Thread.sleep(300); // the refresh's own thread runs; its answer waits on the main looper
            // ListView keeps its own item count. If the adapter changes without notifying the
            // list, the two differ and the next layout throws IllegalStateException, so they must
            // match while a refresh is in flight.
            assertEquals(lists[i].getAdapter().getCount(), lists[i].getCount());
            refreshed(lists[i]);
        }
        // With all history rows deleted, each refresh must still end. It then leaves only the
        // header and footer, a count of 2.
        server.server().update("DELETE FROM signal_history");
        for (RefreshableListView list : lists) {
            pull(list);
            refreshed(list);
            assertEquals(2, list.getCount());
        }
        // No answer at all: the refresh still ends.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SERVER_PREF, Context.MODE_PRIVATE).edit()
                .putString(Utility.SERVER_ADDRESS_KEY, "http://127.0.0.1:1").commit();
        // commit writes the address synchronously, so these pulls already send their requests to
        // port 1 on the loopback address.
        for (RefreshableListView list : lists) {
            pull(list);
            refreshed(list);
        }
    }

    /** Waits until the list's refresh has ended (its head shows the pull text again). */
    public static void refreshed(final ListView list) throws Exception {
        // First asserts that the header shows the loading text, so calling this when no refresh
        // has started fails at once instead of passing trivially. It then waits for the pull text
        // to come back.
        final String done = list.getContext().getString(R.string.refresh_pull);
        assertEquals(list.getContext().getString(R.string.refresh_loading),
                ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        await(() -> done.equals(((TextView) list.getAdapter().getView(0, null, list)).getText().toString()));
    }
}
