/*
 * Exercises the fault query flow end to end: the form fragment, its fault-type tree dialog, the
 * result list with paging and pull-to-refresh, and the map opened from a row. It also tests two
 * row adapters on their own. form() logs in, hosts a FailureQueryFragment and waits until the
 * local database holds the 8 fault types the tree is built from. tree() opens the dialog and waits
 * for its view. boxes walks a view tree and collects the visible check boxes in order. rows counts
 * list entries without header and footer views. The query button starts the results activity,
 * which tests build from the recorded intent. Other tests cover the v2 query screen, an empty
 * table and an unreachable server.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.fragment.LastPositionsTest.pull;
import static cn.pelmeto.longyi.ui.NewEnergyHistoryTest.refreshed;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.adapter.FaultQueryAdapter;
import cn.pelmeto.longyi.adapter.FaultQueryListAdapter;
import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.FaultQueryInfo;
import cn.pelmeto.longyi.ui.FailureQueryActivity;
import cn.pelmeto.longyi.ui.MapActivity;
import cn.pelmeto.longyi.ui.MapScreensTest;
import cn.pelmeto.longyi.v2.views.vehicles.VehicleFailureQueryActivity;

@RunWith(RobolectricTestRunner.class)
public class FaultQueryTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The query form of the guard tabs after a fleet login, once the fault types have come. */
    private FailureQueryFragment form() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FailureQueryFragment form = new FailureQueryFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // The 8 entries are headers A, B, C and their five children, as the select-all code string
        // later shows.
        await(() -> DBManager.Instance(host).GetFtypeInfo().size() == 8);
        return form;
    }

    /** Opens the fault type tree; its rows' check boxes in order (headers A, B, C while collapsed). */
    private static View tree(FailureQueryFragment form) throws Exception {
        form.getView().findViewById(R.id.layout_failuetype).performClick();
        // The dialog fragment's view exists only once its transaction has run, so the test waits
        // for it.
        return await(() -> form.editNameDialog.getView());
    }

    private static List<CheckBox> boxes(View view, List<CheckBox> found) {
        // An invisible view hides its whole subtree, so boxes under a collapsed header are not
        // collected; visibility is checked before the type, so a hidden box is skipped as well.
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof CheckBox) {
            found.add((CheckBox) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                boxes(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static int rows(ListView list) {
        // A ListView's adapter counts header and footer views too, so they are subtracted to get
        // data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void queryShowsPagesAndARowOpensTheMap() throws Exception {
        FailureQueryFragment form = form();
        View tree = tree(form);
        tree.findViewById(R.id.btn_selectAll).performClick();
        tree.findViewById(R.id.btn_checkSelection).performClick();
        // After select-all and confirm, the form shows the chosen names joined by commas, starting
        // with the first type's name.
        assertTrue(((TextView) form.getView().findViewById(R.id.txt_failuetype)).getText().toString().startsWith("动力系统,"));
        form.getView().findViewById(R.id.btn_query).performClick();

        // The results activity starts only after the query's answer, so the recorded intent is
        // polled for.
        Intent results = await(() -> shadowOf(form.getActivity()).getNextStartedActivity());
        assertEquals(FailureQueryActivity.class.getName(), results.getComponent().getClassName());
        // The begin date reaches the results with the time set to midnight, and the empty car
        // number field is sent as "".
        assertTrue(results.getStringExtra("begindate").endsWith(" 00:00:00"));
        assertEquals("", results.getStringExtra("CarNO"));
        FailureQueryActivity activity = Robolectric.buildActivity(FailureQueryActivity.class, results).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_result);
        // The first page holds 20 data rows.
        assertEquals(20, rows(list));

        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        await(() -> rows(list) == 37); // page 2 is added to page 1
        pull(list);
        // The pull reloads from page 1, replacing both pages with the first 20 rows.
        await(() -> rows(list) == 20);

        // performItemClick positions include header views, so the first data row sits at
        // getHeaderViewsCount(); this one opens the map with coordinates around 118 E and 24 N.
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertTrue(map.getStringExtra("Longitude").startsWith("118."));
        assertTrue(map.getStringExtra("Latitude").startsWith("24."));

        // The newest fault has no position: its map opens empty.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        // The map type is set before the map activity is built, so the map it shows can be read as
        // a BaiduMap.
        AppContext.set("key_map_type", "1");
        MapActivity none = Robolectric.buildActivity(MapActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // No overlays means no marker was placed for a row without a position.
        assertTrue(MapScreensTest.baiduMap(none).overlays.isEmpty());
    }

    @Test
    public void aFutureDateIsRefused() throws Exception {
        FailureQueryFragment form = form();
        TextView begin = (TextView) form.getView().findViewById(R.id.txt_begindate);
        String before = begin.getText().toString();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Setting the text itself triggers the date check; a day after today is refused with the
        // time_over dialog and the previous text is put back.
        begin.setText(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()));

        assertEquals(form.getString(R.string.time_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(before, begin.getText().toString());
    }

    @Test
    public void selectAllDeselectAllAndAHeaderCheckItsTypes() throws Exception {
        FailureQueryFragment form = form();
        View tree = tree(form);
        tree.findViewById(R.id.btn_deselectAll).performClick();
        tree.findViewById(R.id.btn_checkSelection).performClick();
        // With nothing checked, confirming is refused with the PleaseSelectFailType message.
        assertEquals(form.getString(R.string.PleaseSelectFailType),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tree.findViewById(R.id.btn_selectAll).performClick();
        tree.findViewById(R.id.btn_checkSelection).performClick();
        // Select-all yields every code, headers included, joined by "|" in tree order.
        assertEquals("A|A01|A02|B|B01|B02|C|C01", form.failure_Code);

        tree = tree(form);
        tree.findViewById(R.id.btn_deselectAll).performClick();
        // The tree opens again collapsed, so only the three header boxes are visible.
        List<CheckBox> headers = boxes(tree, new ArrayList<>());
        assertEquals(3, headers.size());
        // Clicking B's box checks it, and clicking its row expands it: five boxes A, B, B01, B02,
        // C, with B's children at indexes 2 and 3 checked along with B.
        headers.get(1).performClick();
        ((View) headers.get(1).getParent()).performClick();
        List<CheckBox> rows = boxes(tree, new ArrayList<>());
        assertEquals(5, rows.size());
        assertTrue(rows.get(2).isChecked() && rows.get(3).isChecked());
        tree.findViewById(R.id.btn_checkSelection).performClick();
        // Only B's group is kept; the names follow the same order as the codes, the header's name
        // first.
        assertEquals("B|B01|B02", form.failure_Code);
        assertEquals("电气系统,蓄电池电压过低,动力电池绝缘故障",
                ((TextView) form.getView().findViewById(R.id.txt_failuetype)).getText().toString());
    }

    @Test
    public void aQueryWithNoResultSaysSo() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // The v2 screen queries a car number absent from the server's data; the query ends in the
        // NoDataResult toast and starts nothing.
        VehicleFailureQueryActivity activity = Robolectric.buildActivity(VehicleFailureQueryActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_carNo)).setText("闽Z99999");
        activity.findViewById(R.id.btn_query).performClick();

        await(() -> activity.getString(R.string.NoDataResult).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void theTypedCarNumberIsQueried() throws Exception {
        FailureQueryFragment form = form();
        ((EditText) form.getView().findViewById(R.id.carNo)).setText("闽D12345");
        // The typed number passes through unchanged as the CarNO extra.
        form.getView().findViewById(R.id.btn_query).performClick();
        Intent results = await(() -> shadowOf(form.getActivity()).getNextStartedActivity());
        assertEquals("闽D12345", results.getStringExtra("CarNO"));
    }

    @Test
    public void theTypeTreeOpenedBeforeTheTypesCameShowsThemNextTimeAndSurvivesRecreation() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FailureQueryFragment form = new FailureQueryFragment();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, form).commitNow();
        // The tree is opened right after the commit, before the fault types arrive, so it first
        // shows no boxes.
        form.getView().findViewById(R.id.layout_failuetype).performClick();
        // Running pending transactions makes the dialog's show transaction complete, so its view
        // exists for the count.
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(0, boxes(form.editNameDialog.getView(), new ArrayList<>()).size());
        await(() -> DBManager.Instance(controller.get()).GetFtypeInfo().size() == 8);
        // Dismissing the dialog and opening it again builds the tree from the database, now with
        // its three headers.
        form.editNameDialog.dismiss();
        controller.get().getSupportFragmentManager().executePendingTransactions();
        assertEquals(3, boxes(tree(form), new ArrayList<>()).size());

        // After recreation the dialog is found again by the tag "EditNameDialog"; confirming with
        // nothing checked still gives the PleaseSelectFailType message.
        controller.recreate();
        Fragment restored = controller.get().getSupportFragmentManager().findFragmentByTag("EditNameDialog");
        restored.getView().findViewById(R.id.btn_checkSelection).performClick();
        assertEquals(controller.get().getString(R.string.PleaseSelectFailType),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theV2QueryHandsItsDatesToTheResults() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        VehicleFailureQueryActivity activity = Robolectric.buildActivity(VehicleFailureQueryActivity.class).setup().get();
        activity.findViewById(R.id.btn_query).performClick();

        Intent results = await(() -> shadowOf(activity).getNextStartedActivity());
        // The v2 screen sends the start of its begin day and the last second of its end day.
        assertTrue(results.getStringExtra("begindate").endsWith(" 00:00:00"));
        assertTrue(results.getStringExtra("enddate").endsWith(" 23:59:59"));
    }

    @Test
    public void aFaultDetailRowShowsItsCode() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaultQueryInfo fault = new FaultQueryInfo();
        fault.setSPNCode("520211");
        // With a null convertView the adapter inflates a new row, and the SPN code is shown as
        // set.
        View row = new FaultQueryAdapter(host, Collections.singletonList(fault)).getView(0, null, null);
        assertEquals("520211", ((TextView) row.findViewById(R.id.tv_Fault_code)).getText().toString());
    }

    @Test
    public void aReusedRowOfAnUnhandledFaultShowsNoHandledStamp() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FaultQueryListAdapter adapter = new FaultQueryListAdapter(host);
        // Each pair is {DealType, IsDeal}; the handled stamp must show on rows 0 and 2 and be
        // hidden on 1 and 3.
        String[][] deals = {{"2", "1"}, {null, "2"}, {"2", "1"}, {"1", "2"}};
        for (String[] deal : deals) {
            FaultQueryInfo fault = new FaultQueryInfo();
            fault.setFailureRank("1");
            fault.setDealType(deal[0]);
            fault.setIsDeal(deal[1]);
            adapter.addItem(fault);
        }
        // One holder is created and bound to every row in turn, like a recycled row, so a stamp
        // left from a previous bind would fail the check.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(host), 0);
        View stamp = holder.itemView.findViewById(R.id.signet);
        for (int i = 0; i < deals.length; i++) {
            adapter.bindViewHolder(holder, i);
            assertEquals(i % 2 == 0 ? View.VISIBLE : View.GONE, stamp.getVisibility());
        }
    }

    @Test
    public void aRefreshEndsWithNoFaultsOrNoAnswer() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // Empty filters and a 2000 to 2100 range make every stored fault match.
        Intent results = new Intent().putExtra("failuetype", "").putExtra("begindate", "2000-01-01 00:00:00")
                .putExtra("enddate", "2100-01-01 00:00:00").putExtra("CarNO", "").putExtra("OPT_ID", "").putExtra("result", "");
        FailureQueryActivity activity = Robolectric.buildActivity(FailureQueryActivity.class, results).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.list_result);
        await(() -> rows(list) == 20);
        pull(list);
        Thread.sleep(300); // the refresh's own thread runs; its answer waits on the main looper
        // While the refresh runs, the ListView's count must match the adapter's.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        refreshed(list);

        // With the fault table emptied, the refresh ends with the list holding just 2 entries.
        server.server().update("DELETE FROM failure_rec");
        pull(list);
        refreshed(list);
        assertEquals(2, list.getCount());

        // commit() writes at once, so the next pull already targets port 1 on the local host,
        // where the connection fails; the refresh must still end.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SERVER_PREF, Context.MODE_PRIVATE).edit()
                .putString(Utility.SERVER_ADDRESS_KEY, "http://127.0.0.1:1").commit();
        pull(list);
        refreshed(list);
    }
}
