/*
 * Robolectric tests of the maintenance screens: the reminder list, the handling history and the
 * tips list. The reminders helper logs in, opens the reminder list for one type, and waits until
 * loading ends with at least one row. The row helper finds a row by its trimmed plate, and text
 * reads a TextView. The tests process a reminder and follow it into the reminder counts and the
 * history. They also check that the process button depends on its right, that the history filters
 * by type and dates, and that tips show only the vehicles they are given.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.fragment.ManagerTabsTest.due;
import static cn.pelmeto.longyi.fragment.ManagerTabsTest.rights;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.model.MaintenanceInfo;

@RunWith(RobolectricTestRunner.class)
public class MaintenanceReminderTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Waiting on both the hidden progress bar and a non-empty adapter makes sure the first load is
     * done, not just started.
     */
    private static RemindListActivity reminders(String type) throws Exception {
        login("admin", "Admin@123", "JL001", false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), RemindListActivity.class).putExtra("StrType", type);
        RemindListActivity activity = Robolectric.buildActivity(RemindListActivity.class, start).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        await(() -> activity.findViewById(R.id.loginprogressBar1).getVisibility() == View.GONE && list.getAdapter().getCount() > 0);
        return activity;
    }

    /**
     * Plates are compared trimmed because the stored values can carry spaces; a missing plate
     * fails with the plate as the message.
     */
    private static View row(ListView list, String carNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are found by plate, not position, so order changes after processing do not
            // break the lookups.
            if (carNo.equals(((MaintenanceInfo) list.getAdapter().getItem(i)).getCarNo().trim())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(carNo);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void processingAReminderRecordsItForTheRemindersAndTheHistory() throws Exception {
        // Grants the list right and the process-button right before the screen opens.
        rights("longyi_manager_maintenance", "longyi_manager_maintenance_process_btn");
        RemindListActivity activity = reminders("1");
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The expected row count for type 1 comes from ManagerTabsTest.due, so the test follows
        // whatever data the server holds.
        final int due = due(server, 1);
        assertEquals(due, list.getAdapter().getCount());
        assertEquals(activity.getString(R.string.qualification_remind), text(activity.getWindow().getDecorView(), R.id.tv_title_bar));

        row(list, "闽D12345").findViewById(R.id.btn_process).performClick();
        // The process button opens a dialog holding the check radio and a reason field; the
        // positive button sends both.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RadioButton) dialog.findViewById(R.id.rb_ischeck)).setChecked(true);
        ((EditText) dialog.findViewById(R.id.txt_content)).setText("已换证");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        final String done = activity.getString(R.string.ischeck);
        // The row is looked up again on each poll, so the wait ends once the refreshed data marks
        // it as checked.
        await(() -> done.equals(text(row(list, "闽D12345"), R.id.txt_Status)));
        // The handling is also stored on the server under the reason typed in the dialog.
        await(() -> !server.server().rows("SELECT 1 FROM maintenance_deal WHERE DealReason = '已换证'").isEmpty());

        // Tapping the type's count reloads the reminders, which no longer include the handled
        // vehicle.
        activity.findViewById(R.id.txt_RD1Count).performClick();
        await(() -> list.getAdapter().getCount() == due - 1);
        // The count label reads the number and the unit; with, say, 3 due it shows "2 " followed
        // by the unit text.
        assertEquals((due - 1) + " " + activity.getString(R.string.unit_car), text(activity.getWindow().getDecorView(), R.id.txt_RD1Count));

        // Empty plate and company extras open the history without a vehicle or company filter.
        Intent start = new Intent(activity, MaintenHistoryActivity.class).putExtra("CarNo", "").putExtra("CompanyID", "");
        MaintenHistoryActivity history = Robolectric.buildActivity(MaintenHistoryActivity.class, start).setup().get();
        final ListView handled = (ListView) history.findViewById(R.id.listView1);
        // Only the one handling just made is expected in the history's default range.
        await(() -> handled.getAdapter().getCount() == 1);
        View record = handled.getAdapter().getView(0, null, handled);
        assertEquals("已换证", text(record, R.id.txt_Suggest));
        assertEquals("admin", text(record, R.id.txt_OptName));
        assertEquals("2026-08-15", text(record, R.id.txt_QualificationSpan));
        assertEquals(done, text(record, R.id.txt_Status));
    }

    @Test
    public void theProcessButtonNeedsItsRight() throws Exception {
        // Only the list right is granted, so the process button stays hidden.
        rights("longyi_manager_maintenance");
        RemindListActivity activity = reminders("1");
        ListView list = (ListView) activity.findViewById(R.id.listView1);
        assertEquals(View.GONE, row(list, "闽D12345").findViewById(R.id.btn_process).getVisibility());
    }

    @Test
    public void historyShowsTheHandlingsOfATypeBetweenTwoDates() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MaintenHistoryActivity.class)
                .putExtra("CarNo", "").putExtra("CompanyID", "");
        MaintenHistoryActivity history = Robolectric.buildActivity(MaintenHistoryActivity.class, start).setup().get();
        final ListView list = (ListView) history.findViewById(R.id.listView1);
        server.awaitAnswers("28", 1); // the opening query (first type, last 30 days) would add its rows to the next
        ((TextView) history.findViewById(R.id.txt_begindate_static)).setText("2025-01-01");
        ((TextView) history.findViewById(R.id.txt_enddate_static)).setText("2026-06-30");
        // The second type's count switches the history to that type and retitles the screen before
        // the reply arrives.
        history.findViewById(R.id.txt_RD2Count).performClick();
        assertEquals(history.getString(R.string.inspection), text(history.getWindow().getDecorView(), R.id.tv_title_bar));
        await(() -> list.getAdapter().getCount() == 1);
        View record = list.getAdapter().getView(0, null, list);
        assertEquals("闽D23456", text(record, R.id.txt_carno));
        assertEquals("2026-01-15", text(record, R.id.txt_QualificationSpan));
        assertEquals("已完成年检", text(record, R.id.txt_Suggest));

        // another type empties the list at once, not only when its reply comes
        history.findViewById(R.id.txt_RD1Count).performClick();
        // list.getCount() is read without waiting: the old rows must be gone as soon as the type
        // changes.
        assertEquals(0, list.getCount());
    }

    @Test
    public void tipsListTheGivenVehiclesOfATypeFromTheLocalData() throws Exception {
        // Opening the type-4 reminders first logs in and fills the local data the tips screen
        // reads.
        reminders("4");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MaintenTipsActivity.class)
                .putExtra("VIDS", "1001,1003").putExtra("StrType", "4");
        MaintenTipsActivity tips = Robolectric.buildActivity(MaintenTipsActivity.class, start).setup().get();
        ListView list = (ListView) tips.findViewById(R.id.listView1);
        assertEquals(tips.getString(R.string.maintenance_remind), text(tips.getWindow().getDecorView(), R.id.tv_title_bar));
        // VIDS names two vehicles, so exactly two rows are expected, in the order given.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("175000", text(list.getAdapter().getView(0, null, list), R.id.txt_mileage));
    }
}
