/*
 * Tests editing a vehicle from the vehicle list. The row's edit button starts the settings screen
 * with the intent the list built, and the fields load. An empty threshold is refused, a valid save
 * is confirmed by a dialog, and after resuming, the list shows the new number without extra rows.
 * The second test saves with an empty vid and expects the refusal for a missing vehicle.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.v2.views.vehicles.ChargeMonitorTest.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.LoginActivityTest;

@RunWith(RobolectricTestRunner.class)
public class VehicleSettingsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private static String alert() {
        // Reads the newest dialog and fails if none has been shown, which is why the wait after
        // saving first checks that a dialog exists.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void editedNumberAndThresholdAreSavedAndListed() throws Exception {
        LoginActivityTest.login("admin", "Admin@123", "JL001", false);
        ActivityController<VehicleListActivity> listScreen = Robolectric.buildActivity(VehicleListActivity.class).setup();
        final RecyclerView list = (RecyclerView) listScreen.get().findViewById(R.id.recycler_list);
        await(() -> "SOC：88%".equals(shown(list, R.id.tv_CarNo, "JL-02", R.id.tv_SOC)));
        assertEquals("在线", shown(list, R.id.tv_CarNo, "JL-02", R.id.tv_online));

        // Clicks edit on the JL-02 row; the started intent is then taken from the list screen and
        // used to build the settings screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("JL-02".equals(((TextView) row.findViewById(R.id.tv_CarNo)).getText().toString())) {
                row.findViewById(R.id.lay_edit).performClick();
            }
        }
        Intent edit = shadowOf(listScreen.get()).getNextStartedActivity();
        VehicleSetActivity set = Robolectric.buildActivity(VehicleSetActivity.class, edit).setup().get();
        final EditText number = (EditText) set.findViewById(R.id.ev_vehicleNo);
        EditText threshold = (EditText) set.findViewById(R.id.ev_LowBatteryThreshold);
        // The fields fill after setup, so this waits for the load before the threshold is read.
        await(() -> "JL-02".equals(number.getText().toString()));
        assertEquals("25", threshold.getText().toString());

        threshold.setText("");
        set.findViewById(R.id.btn_save).performClick();
        // The empty-field check shows its message at once, so no wait is needed here.
        assertEquals("请输入车辆自编号和低电量阈值", alert());

        number.setText("JL-02A");
        threshold.setText("30");
        set.findViewById(R.id.btn_save).performClick();
        // The save answers later, so this waits for the success dialog.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "更新成功".equals(alert()));

        // Pausing and resuming the same list screen makes it load again, and the list reference
        // held above stays valid.
        listScreen.pause().resume();
        await(() -> "SOC：88%".equals(shown(list, R.id.tv_CarNo, "JL-02A", R.id.tv_SOC)));
        // There are still three vehicles: the renamed one replaces its row rather than adding one,
        // and vids holds three comma-separated ids.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(3, listScreen.get().vids.split(",").length);
    }

    @Test
    public void savingWithoutALoadedVehicleSaysSo() throws Exception {
        // There is no login and the vid is empty, so no vehicle is loaded before the save.
        Intent edit = new Intent().putExtra("vid", "");
        VehicleSetActivity set = Robolectric.buildActivity(VehicleSetActivity.class, edit).setup().get();
        ((EditText) set.findViewById(R.id.ev_vehicleNo)).setText("JL-09");
        ((EditText) set.findViewById(R.id.ev_LowBatteryThreshold)).setText("30");
        set.findViewById(R.id.btn_save).performClick();
        assertEquals("未获取到车辆信息，无法保存", alert());
    }
}
