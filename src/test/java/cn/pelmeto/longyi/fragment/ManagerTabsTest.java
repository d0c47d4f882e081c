/*
 * Robolectric tests for the manager screens: tabs chosen by rights, the reminder badge, the
 * monthly fuel list and its month arrows, the maintenance list with its search and links, and a
 * fuel reply that arrives after the fragment is gone. Each test logs in through
 * LoginActivityTest.login, hosts a fragment or activity, and uses await to poll until the
 * asynchronous server reply reaches the views. rights replaces the application's root MenuRole, so
 * it must run before the screen that reads it is built. due counts rows straight from the server's
 * store, so badge checks follow the data instead of a fixed number.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.base.MenuRole;
import cn.pelmeto.longyi.ui.MaintenHistoryActivity;
import cn.pelmeto.longyi.ui.RemindListActivity;
import cn.pelmeto.longyi.v2.views.vehicles.LongyiManagerActivity;

@RunWith(RobolectricTestRunner.class)
public class ManagerTabsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh rule; its
     * store is reached through server.server().
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The role tree as the main screen builds it: root, longyi_guard, longyi_manager and its rights. */
    public static void rights(String... rights) {
        // Each right becomes an empty child keyed by its name, so a repeated right only overwrites
        // the same key.
        MenuRole manager = new MenuRole("longyi_manager");
        for (String right : rights) {
            manager.getChildren().put(right, new MenuRole());
        }
        MenuRole guard = new MenuRole("longyi_guard");
        guard.getChildren().put("longyi_manager", manager);
        MenuRole root = new MenuRole();
        // setRootRole replaces any tree set before, which is how the second rights call in the
        // first test swaps maintenance for alarm.
        root.getChildren().put("longyi_guard", guard);
        ((AppContext) RuntimeEnvironment.getApplication()).setRootRole(root);
    }

    /** How many reminders of company 1 the store has due, of one type (0: all). */
    public static int due(StandInServerRule server, int type) throws Exception {
        // The type is bound to both placeholders: 0 makes "? = 0" true and counts every due row of
        // company 1, while any other value keeps only that DealType, e.g. due(server, 1) counts
        // DealType 1 rows. COUNT(*) is read as a Number and converted with intValue.
        return ((Number) server.server().rows("SELECT COUNT(*) AS N FROM maintenance_due d JOIN vehicle v ON v.V_ID = d.V_ID"
                + " WHERE v.CompanyID = 1 AND (? = 0 OR d.DealType = ?)", type, type).get(0).get("N")).intValue();
    }

    private static FragmentActivity host(Fragment fragment) {
        // setup() takes the bare activity through create, start and resume, so the fragment is
        // added to a running activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction before returning, so callers can find the fragment's
        // views by id right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static String month(int back) {
        // back counts months before now: month(1) is last month, month(12) the same month a year
        // earlier, month(-13) thirteen months ahead; Calendar.add rolls the year over as needed.
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM").format(month.getTime());
    }

    private static Object cell(ListView list, int row, String key) {
        // Rows of the fuel list are maps; this reads one key of the row at that position and
        // throws ClassCastException if the adapter holds anything else.
        return ((Map<?, ?>) list.getAdapter().getItem(row)).get(key);
    }

    @Test
    public void tabsFollowTheRightsAndTheBadgeCountsTheReminders() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // Counted before the screen opens, over all types (0), since the badge is expected to show
        // every due reminder.
        final String due = String.valueOf(due(server, 0));
        rights("longyi_manager_oil", "longyi_manager_maintenance");
        FragmentActivity host = host(new ManagerActivity());
        ViewPager pager = (ViewPager) host.findViewById(R.id.manager_pager);
        // Two granted rights give exactly two pages, with maintenance as page 1.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(host.getString(R.string.manager_maintenance), pager.getAdapter().getPageTitle(1));
        final TextView badge = (TextView) host.findViewById(R.id.txt_RemindCount);
        // The count arrives from the server later, so await polls the badge text instead of
        // asserting at once.
        await(() -> due.equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Without the maintenance right the v2 screen counts too but shows no badge.
        rights("longyi_manager_oil", "longyi_manager_alarm");
        // Built after the second rights call, so this screen reads the oil and alarm rights and
        // shows alarm as page 1.
        LongyiManagerActivity v2 = Robolectric.buildActivity(LongyiManagerActivity.class).setup().get();
        pager = (ViewPager) v2.findViewById(R.id.manager_pager);
        assertEquals(v2.getString(R.string.manager_alarm), pager.getAdapter().getPageTitle(1));
        final TextView v2Badge = (TextView) v2.findViewById(R.id.txt_RemindCount);
        await(() -> due.equals(v2Badge.getText().toString()));
        // The count is still loaded into the badge, but the badge stays GONE without the
        // maintenance right.
        assertEquals(View.GONE, v2Badge.getVisibility());
    }

    @Test
    public void fuelOfAMonthGoesBackAndTheNewEnergyVariantHasNoFuel() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // Arguments are all strings; the third one is "0" here and "1" for the variant hosted
        // further down.
        FragmentActivity host = host(OilManagerFragment.newInstance("", "1", "0"));
        final ListView list = (ListView) host.findViewById(R.id.listView1);
        await(() -> list.getAdapter().getCount() == 3);
        assertEquals("闽D12345", cell(list, 0, "carno"));
        // The list opens on last month, so its rows carry month(1).
        assertEquals(month(1), cell(list, 0, "date"));
        assertEquals("0.0", cell(list, 1, "oilhundred"));

        // btn_left steps one month back; the label changes at once while the rows change only
        // after the new reply, hence the await on both count and date.
        host.findViewById(R.id.btn_left).performClick();
        assertEquals(month(2), ((TextView) host.findViewById(R.id.dateShow)).getText().toString());
        await(() -> list.getAdapter().getCount() == 3 && month(2).equals(cell(list, 0, "date")));

        FragmentActivity ev = host(OilManagerFragment.newInstance("1002", "1", "1"));
        final ListView evList = (ListView) ev.findViewById(R.id.listView1);
        await(() -> evList.getAdapter().getCount() == 1);
        View row = evList.getAdapter().getView(0, null, evList);
        assertEquals("闽D23456", ((TextView) row.findViewById(R.id.txt_carno)).getText().toString());
        // assertNull shows this variant's row layout has no txt_oil view at all, not merely an
        // empty one.
        assertNull(row.findViewById(R.id.txt_oil));
    }

    @Test
    public void theCurrentAndLaterMonthsAreRefused() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        FragmentActivity host = host(OilManagerFragment.newInstance("", "1", "0"));
        TextView month = (TextView) host.findViewById(R.id.dateShow);

        // From last month, right would reach the current month, so a time_over alert appears and
        // the label keeps month(1).
        host.findViewById(R.id.btn_right).performClick();
        assertEquals(host.getString(R.string.time_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(month(1), month.getText().toString());
        // Text set straight into the label, thirteen months ahead, is also put back to month(1),
        // so the check runs on any text change, not only on the button.
        month.setText(month(-13));
        assertEquals(month(1), month.getText().toString());
        // Clearing the latest dialog lets the following assertNull see only dialogs raised after
        // this point.
        ShadowAlertDialog.reset();
        // A month a year back is accepted: no dialog and the text stays as set.
        month.setText(month(12));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(month(12), month.getText().toString());
    }

    @Test
    public void maintenanceListsDueDatesSearchesAndOpensRemindersAndHistory() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        FragmentActivity host = host(new MaintenanceFragment());
        ListView list = (ListView) host.findViewById(R.id.listView1);
        // The list has header or footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter counts data rows only.
        final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        await(() -> rows.getCount() == 3);
        // The first count label shows the DealType 1 count, one space, then the unit_car text.
        assertEquals(due(server, 1) + " " + host.getString(R.string.unit_car),
                ((TextView) host.findViewById(R.id.txt_RD1Count)).getText().toString());
        assertEquals("2026-08-15", ((Map<?, ?>) rows.getItem(0)).get("date1"));

        ((EditText) host.findViewById(R.id.search_edit)).setText("D345");
        // Checked without await: typing "D345" narrows the rows to one before setText returns.
        assertEquals(1, rows.getCount());

        // The third count opens RemindListActivity with StrType "3"; getNextStartedActivity also
        // consumes that intent before the history click.
        host.findViewById(R.id.txt_RD3Count).performClick();
        Intent reminders = shadowOf(host).getNextStartedActivity();
        assertEquals(RemindListActivity.class.getName(), reminders.getComponent().getClassName());
        assertEquals("3", reminders.getStringExtra("StrType"));
        host.findViewById(R.id.btn_history_mainten).performClick();
        assertEquals(MaintenHistoryActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyFuelReplyAfterTheScreenIsLeftIsIgnored() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // The handler keyed "5" is replaced to answer null, giving the empty fuel reply.
        server.server().on("5", p -> null);
        OilManagerFragment fuel = OilManagerFragment.newInstance("", "1", "0");
        FragmentActivity host = host(fuel);
        // Removing the fragment straight after hosting makes the empty reply land on a detached
        // fragment; the test expects progressBar to end GONE regardless.
        host.getSupportFragmentManager().beginTransaction().remove(fuel).commitNow();
        await(() -> fuel.progressBar.getVisibility() == View.GONE);
    }
}
