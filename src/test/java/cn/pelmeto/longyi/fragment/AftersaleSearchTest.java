/*
 * Robolectric tests log in to after-sales, fill AftersaleFragment's search form and open
 * SaleVehicleListActivity from the intent the query starts. They check the title count, the header
 * and footer rows around the vehicles, paging by 20 with a load-more footer, pull-to-refresh after
 * a database change, and the toast for a query without results. The last test drives
 * AftersaleDialogFragment's range tree directly: checking a second range replaces the first, and
 * the dialog comes back after the activity is recreated. form, query, pull and range are helpers
 * shared by these tests.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.SaleVehicleListActivity;

@RunWith(RobolectricTestRunner.class)
public class AftersaleSearchTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Logs in to after-sales and shows the search form. */
    private static View form() throws Exception {
        login("service", "Serv@1234", "", true);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AftersaleFragment fragment = new AftersaleFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commitNow attaches the fragment synchronously, so getView() returns the inflated form.
        return fragment.getView();
    }

    /** Queries and opens the result list the form starts. */
    private static SaleVehicleListActivity query(final View form) throws Exception {
        form.findViewById(R.id.btn_query).performClick();
        // The form's context is the host activity, which records the intent the query starts.
        final FragmentActivity host = (FragmentActivity) form.getContext();
        // The list is started only after the query reply, so the intent is polled for.
        Intent next = await(() -> shadowOf(host).getNextStartedActivity());
        return Robolectric.buildActivity(SaleVehicleListActivity.class, next).setup().get();
    }

    @Test
    public void aQueryWithTheMoreOptionsListsItsVehiclesAndRefreshes() throws Exception {
        View form = form();
        ((EditText) form.findViewById(R.id.salesman)).setText("郑志强");
        ((Spinner) form.findViewById(R.id.spinner1)).setSelection(1); // 新能源车辆
        // Idling runs the spinner's selection callback before the more-options block is opened.
        shadowOf(Looper.getMainLooper()).idle();
        form.findViewById(R.id.layout_higher).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.linearlayout1).getVisibility());
        form.findViewById(R.id.checkBox3).performClick(); // 在线
        SaleVehicleListActivity list = query(form);

        // Salesman, the second vehicle type and the online box together match 5 vehicles.
        assertEquals("共查到 5 辆车", ((TextView) list.findViewById(R.id.tv_title_bar)).getText().toString());
        final ListView rows = (ListView) list.findViewById(R.id.listView1);
        // Row 1 is the first vehicle, since row 0 is the header.
        assertEquals("闽D23456", ((TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.txtCarNo)).getText().toString());

        // The server's database marks vehicle 1002 offline, so the refreshed online query drops to
        // 4 vehicles.
        server.server().update("UPDATE vehicle_gps SET Online = '0' WHERE VehicleID = 1002");
        pull(rows);
        await(() -> rows.getAdapter().getCount() == 6); // header, 4 vehicles, footer
    }

    @Test
    public void twentyAPageLoadMoreShowsTheRestAndNoResultSaysSo() throws Exception {
        View form = form();
        SaleVehicleListActivity list = query(form);
        // 24 vehicles match the empty form, but one page holds 20.
        assertEquals("共查到 24 辆车", ((TextView) list.findViewById(R.id.tv_title_bar)).getText().toString());
        final ListView rows = (ListView) list.findViewById(R.id.listView1);
        assertEquals(22, rows.getAdapter().getCount()); // header, 20 vehicles, footer
        // Position 21 is the footer after the header and 20 vehicles; loading more adds the other
        // 4 (1 + 24 + 1 = 26) and hides the footer.
        View more = rows.getAdapter().getView(21, null, rows);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        await(() -> rows.getAdapter().getCount() == 26);
        assertEquals(View.GONE, more.getVisibility());

        ((EditText) form.findViewById(R.id.car_number)).setText("闽Z99999");
        form.findViewById(R.id.btn_query).performClick();
        await(() -> "没有查询到数据".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf((FragmentActivity) form.getContext()).getNextStartedActivity());
    }

    private static void pull(ListView list) {
        // A drag from y 10 to y 400 over 100 ms, sent straight to the list's onTouchEvent, acts as
        // a pull down from the top.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, 400, 0));
    }

    /** The first shown row of the range tree with this name. */
    private static View range(View view, String name) {
        // Hidden rows are skipped, so names inside collapsed branches are not matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == R.id.node_value && name.equals(((TextView) view).getText().toString())) {
            // The label's grandparent is the row: it is clicked itself or searched for its
            // node_selector.
            return (View) view.getParent().getParent();
        }
        // The search goes depth-first in child order, so the first visible match wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = range(((ViewGroup) view).getChildAt(i), name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRangeDialogKeepsOneRangeCheckedAndSurvivesRecreation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        final List<String> picked = new ArrayList<>();
        // The listener records the names of the ranges handed over when the selection is
        // confirmed.
        AftersaleDialogFragment dialog = new AftersaleDialogFragment(null, ranges -> {
            for (AftersaleDialogFragment.RangeTree range : ranges) {
                picked.add(range.get_RangeName());
            }
        });
        dialog.show(controller.get().getSupportFragmentManager(), "range");
        // Executing the pending transaction makes dialog.getView() available right away.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        View tree = dialog.getView();
        // Clicking 新能源车辆 and then 大巴 shows their children; checking 纯电动 and then 油电 leaves only
        // 油电, so the list reads "[油电]".
        range(tree, "新能源车辆").performClick();
        range(tree, "大巴").performClick();
        range(tree, "纯电动").findViewById(R.id.node_selector).performClick();
        range(tree, "油电").findViewById(R.id.node_selector).performClick();
        tree.findViewById(R.id.btn_checkSelection).performClick();
        assertEquals("[油电]", picked.toString());

        // Recreation rebuilds the activity; the fragment manager restores the dialog under the tag
        // "range", and its tree shows 全部车辆 again.
        controller.recreate();
        AftersaleDialogFragment restored = (AftersaleDialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag("range");
        assertNotNull(range(restored.getView(), "全部车辆"));
    }
}
