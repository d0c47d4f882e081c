/*
 * Tests the charge monitor list. After login, the last-position table is loaded, the screen is
 * opened, and rows are read by plate through shown(). The test then changes a value in the
 * server's database and advances the main looper's clock by the refresh interval to see the new
 * value. Last, it filters the list by search text.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.db.DBUtility;
import cn.pelmeto.longyi.http.OnLoadSuccessListener;
import cn.pelmeto.longyi.model.GpsInfo;
import cn.pelmeto.longyi.ui.LoginActivityTest;

@RunWith(RobolectricTestRunner.class)
public class ChargeMonitorTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** A shown text of the row of a vehicle, or null while it is not shown. */
    static String shown(RecyclerView list, int titleId, String title, int id) {
        // Only laid-out children are scanned, so a row scrolled off or not yet bound counts as not
        // shown; the first row whose title matches wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (title.equals(((TextView) row.findViewById(titleId)).getText().toString())) {
                return ((TextView) row.findViewById(id)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void showsEachVehiclesChargeAndRefreshesEvery15Seconds() throws Exception {
        LoginActivityTest.login("admin", "Admin@123", "JL001", false);
        // The monitor lists the vehicles of the last-position table, which the monitor screens fill (projectnum 4).
        final AtomicBoolean loaded = new AtomicBoolean();
        // A throwaway activity supplies the Context that DBUtility needs; onError leaves the flag
        // unset, so a failed load keeps the wait below from passing.
        new DBUtility(Robolectric.buildActivity(Activity.class).setup().get()).getLastGpsInfo(new OnLoadSuccessListener<GpsInfo>() {
            @Override
            public void onSuccess(List<GpsInfo> datas) {
                loaded.set(true);
            }

            @Override
            public void onError() {
            }
        }, "");
        await(loaded::get);

        ChargeMonitorActivity activity = Robolectric.buildActivity(ChargeMonitorActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_list);
        // Rows fill after setup returns, so this polls until the vehicle's row shows 88% before
        // reading its other columns.
        await(() -> "88%".equals(shown(list, R.id.tv_title, "闽D23456", R.id.tv_soc)));
        assertEquals("未充电状态", shown(list, R.id.tv_title, "闽D23456", R.id.tv_state));
        assertEquals("543.60", shown(list, R.id.tv_title, "闽D23456", R.id.tv_voltage));
        assertEquals("82.00", shown(list, R.id.tv_title, "闽D23456", R.id.tv_current));
        assertEquals("充电完成", shown(list, R.id.tv_title, "闽D34567", R.id.tv_state));

        // Edits the server's database directly; only a refresh can bring the new 90 to the screen.
        server.server().update("UPDATE vehicle_signal SET SignalValue = '90' WHERE VehicleID = 1002 AND SignalID = '329611'");
        // Advances the main looper's clock by 15 seconds so the periodic refresh runs without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        await(() -> "90%".equals(shown(list, R.id.tv_title, "闽D23456", R.id.tv_soc)));

        ((EditText) activity.findViewById(R.id.search_edit)).setText("D34");
        // The filter "D34" matches only one of the plates, so exactly one row remains.
        await(() -> list.getChildCount() == 1 && shown(list, R.id.tv_title, "闽D34567", R.id.tv_soc) != null);
    }
}
