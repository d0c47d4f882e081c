/*
 * Robolectric test of the new-energy vehicle list in NewEngryMonitorActivity. Three vehicles load
 * from the server; an offline vehicle's real-time button only raises a reselect dialog, while the
 * online vehicle's four buttons each start their screen with vid "1002". Typing in the search box
 * then narrows the list to one vehicle.
 */
package cn.pelmeto.longyi.newEngry;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.apps.electric32960.Electric32960Activity;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.model.VehicleInfo;
import cn.pelmeto.longyi.ui.HistoricalDataActivity;
import cn.pelmeto.longyi.ui.LoginActivityTest;
import cn.pelmeto.longyi.v2.views.vehicles.NewEngryMonitorActivity;

@RunWith(RobolectricTestRunner.class)
public class NewEnergyListTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Scans the adapter items as VehicleInfo, compares the trimmed car number and builds a fresh
     * view for the first match; no match fails with the car number as message.
     */
    private static View row(ListView list, String carNo) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (carNo.equals(((VehicleInfo) list.getAdapter().getItem(i)).getCarNo().trim())) {
                return list.getAdapter().getView(i, null, list);
            }
        }
        throw new AssertionError(carNo);
    }

    /**
     * Clicks one button of a row, takes the next started intent and asserts vid "1002", so it fits
     * only the online vehicle; it returns the target class name for the caller to check. If the
     * click started nothing, next is null and the getStringExtra call throws.
     */
    private static String open(NewEngryMonitorActivity activity, View row, int button) {
        row.findViewById(button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("1002", next.getStringExtra("vid"));
        return next.getComponent().getClassName();
    }

    @Test
    public void listsVehiclesWithOnlineStateAndOpensTheirScreens() throws Exception {
        LoginActivityTest.login("admin", "Admin@123", "JL001", false);
        // The main screen builds the menu-role tree before any list opens.
        Robolectric.buildActivity(DefaultActivity.class).setup();
        NewEngryMonitorActivity activity = Robolectric.buildActivity(NewEngryMonitorActivity.class).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        // Rows come from an asynchronous reply, so the count is awaited.
        await(() -> list.getAdapter().getCount() == 3);

        // 闽D34567 is offline (projectnum 29): its real-time button only says so.
        row(list, "闽D34567").findViewById(R.id.app_real).performClick();
        assertEquals(activity.getString(R.string.reselect),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // One row view serves all four clicks; each open call consumes one started intent.
        View online = row(list, "闽D23456");
        assertEquals(RealTimeMonitorActivity.class.getName(), open(activity, online, R.id.app_real));
        assertEquals(HistoricalDataActivity.class.getName(), open(activity, online, R.id.app_history));
        assertEquals(statistical_analysisActivity.class.getName(), open(activity, online, R.id.app_statistic));
        assertEquals(Electric32960Activity.class.getName(), open(activity, online, R.id.app_electric));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("D23");
        // The list filters as the text changes; "D23" matches a single vehicle.
        await(() -> list.getAdapter().getCount() == 1);
    }
}
