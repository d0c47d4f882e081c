package cn.pelmeto.longyi.newEngry;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
        synchronized (server.server()) {
            return Robolectric.buildActivity(RealTimeMonitorActivity.class, intent).setup();
        }
    }

    /** The value shown beside a label on a label/value page, or null. */
    private static String value(RealTimeMonitorActivity activity, int list, int label) {
        ListView view = (ListView) activity.findViewById(list);
        for (int i = 0; view != null && i < view.getAdapter().getCount(); i++) {
            Map<?, ?> row = (Map<?, ?>) view.getAdapter().getItem(i);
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
        activity.findViewById(R.id.btn_query_con).performClick();
        final ListView energy = (ListView) activity.findViewById(R.id.energy_consumption_baselistView);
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
        String chart = shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(chart, chart.startsWith("javascript:refershView([\"17:40:55\"],[543.6],"));
        controller.destroy();
    }

    @Test
    public void offlineVehicleIsReportedAndNotPolled() throws Exception {
        ActivityController<RealTimeMonitorActivity> controller = open("1003", "闽D34567");
        String message = await(() -> ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(controller.get().getString(R.string.reselect), message);
        controller.destroy();
    }
}
