/*
 * Drives the alarm screens under Robolectric against the rule's server. The flow starts with a
 * fleet login and the alarm fragment hosted in a bare FragmentActivity. Each started intent is
 * then built into the next screen: first the per-vehicle counts, then the records. counts() logs
 * in, hosts the fragment and waits for five list entries. count() reads a row's "AlarmCount", and
 * month() formats the label a test expects. Answers arrive asynchronously, so tests poll with
 * await, and one test replaces the server's "10" handler so that it returns no rows.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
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

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.AlarmVDetail;
import cn.pelmeto.longyi.ui.AlarmVStatFragment;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {
    /**
     * Each test gets its own server; tests reach it through server.server() to change data or
     * handlers.
     */
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The alarm counts after a fleet login, once last month's have come. */
    private static FragmentActivity counts(Fragment alarms) throws Exception {
        login("admin", "Admin@123", "JL001", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, alarms).commitNow();
        ListView list = (ListView) host.findViewById(R.id.listView1);
        // Reading any row before five adapter entries exist would see an empty or partial list.
        await(() -> list.getAdapter().getCount() == 5);
        return host;
    }

    private static String count(ListView list, int row) {
        // Rows are maps; the value is cast to String, so a non-string "AlarmCount" would throw
        // ClassCastException.
        return (String) ((Map<?, ?>) list.getAdapter().getItem(row)).get("AlarmCount");
    }

    /**
     * Calendar.add carries into the year, so back=1 in January gives December of the year before,
     * formatted yyyy-MM.
     */
    private static String month(int back) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -back);
        return new SimpleDateFormat("yyyy-MM").format(month.getTime());
    }

    @Test
    public void aTypeOpensItsVehiclesAndTheirRecordsAndOnlyPastMonthsAreShown() throws Exception {
        FragmentActivity host = counts(new AlarmFragment());
        final ListView types = (ListView) host.findViewById(R.id.listView1);
        // Row 1 of last month holds 17 alarms in the server's data.
        assertEquals("17", count(types, 1));
        TextView month = (TextView) host.findViewById(R.id.dateShow);
        assertEquals(month(1), month.getText().toString());

        // Stepping right from last month would reach the current month, which the screen refuses
        // with the time_over dialog while keeping the label.
        host.findViewById(R.id.btn_right).performClick();
        assertEquals(host.getString(R.string.time_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(month(1), month.getText().toString());
        server.awaitAnswers("10", 2); // putting the month back asks for it again
        host.findViewById(R.id.btn_left).performClick();
        assertEquals(month(2), month.getText().toString());
        // Two months back row 1 holds 2; stepping right again must bring 17 back, so the count is
        // fetched again for each month.
        await(() -> "2".equals(count(types, 1)));
        host.findViewById(R.id.btn_right).performClick();
        await(() -> "17".equals(count(types, 1)));

        // Robolectric records the started intent without launching it, so the test builds the
        // vehicle screen from that intent.
        types.performItemClick(null, 1, 1);
        Intent vehiclesStart = shadowOf(host).getNextStartedActivity();
        AlarmVStatFragment vehicles = Robolectric.buildActivity(AlarmVStatFragment.class, vehiclesStart).setup().get();
        final ListView perVehicle = (ListView) vehicles.findViewById(R.id.listView1);
        await(() -> perVehicle.getAdapter().getCount() == 2);
        // Here "count" is compared as the Integer 14, unlike the String counts of the type list.
        assertEquals(14, ((Map<?, ?>) perVehicle.getAdapter().getItem(0)).get("count"));

        perVehicle.performItemClick(null, 0, 0);
        Intent recordsStart = shadowOf(vehicles).getNextStartedActivity();
        assertEquals("闽D12345", recordsStart.getStringExtra("CarNO"));
        AlarmVDetail records = Robolectric.buildActivity(AlarmVDetail.class, recordsStart).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.listView1);
        await(() -> list.getAdapter().getCount() == 12);
        // The last adapter entry is the load-more footer; clicking its view fetches the next page,
        // growing 12 entries to 16.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        await(() -> list.getAdapter().getCount() == 16);

        // pulling empties the list at once, then the first page comes again
        LastPositionsTest.pull(list);
        // Checked straight after the pull with no wait: the ListView's count must already match
        // the adapter's, so the emptying reached the view.
        assertEquals(list.getAdapter().getCount(), list.getCount());
        await(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void aMonthWithoutAlarmsSaysSo() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // The vehicle screen is started directly with the extras it reads; month 2020-01 has no
        // alarms in the server's data.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AlarmVStatFragment.class).putExtra("AlarmType", "超速")
                .putExtra("AlarmID", 1).putExtra("time", "2020-01").putExtra("vid", "").putExtra("OPT_ID", "1");
        AlarmVStatFragment vehicles = Robolectric.buildActivity(AlarmVStatFragment.class, start).setup().get();

        // await polls until the supplier gives a result, here the dialog once it is shown.
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(vehicles.getString(R.string.NoDataResult), shadowOf(dialog).getMessage());
    }

    @Test
    public void forOneVehicleATypeOpensItsRecords() throws Exception {
        // The vehicle ID, an empty argument and a car number limit the counts to one vehicle: row
        // 0 holds 1 and row 1 holds 3.
        FragmentActivity host = counts(AlarmFragment.newInstance("1002", "", "闽D23456"));
        ListView types = (ListView) host.findViewById(R.id.listView1);
        assertEquals("1", count(types, 0));
        assertEquals("3", count(types, 1));

        types.performItemClick(null, 1, 1);
        // For one vehicle a type opens the records directly, passing VehicleID 1002 and the row's
        // count 3 as int extras.
        Intent records = shadowOf(host).getNextStartedActivity();
        assertEquals(AlarmVDetail.class.getName(), records.getComponent().getClassName());
        assertEquals(1002, records.getIntExtra("VehicleID", 0));
        assertEquals(3, records.getIntExtra("count", 0));
    }

    @Test
    public void aMonthWithoutRowsListsNone() throws Exception {
        FragmentActivity host = counts(new AlarmFragment());
        final ListView types = (ListView) host.findViewById(R.id.listView1);
        // WHERE FALSE matches nothing, so the next month's answer has an AlarmID column but no
        // rows.
        server.server().on("10", p -> server.server().reply(server.server().query("SELECT 1 AS AlarmID WHERE FALSE")));
        host.findViewById(R.id.btn_left).performClick();
        // An empty answer must clear the list to zero entries rather than leave last month's rows.
        await(() -> types.getAdapter().getCount() == 0);
    }
}
