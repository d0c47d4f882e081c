/*
 * Logs in as a fleet user and opens the vehicle list the dashboard links to, asking for vehicles
 * of query type 1 on the previous day. It checks the title, waits for exactly two rows, and
 * compares their plates and models in order.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.fragment.DashBoardTest;

@RunWith(RobolectricTestRunner.class)
public class DashBoardVehicleListTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void theRunningCountListsTheVehiclesThatRanThatDay() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // QueryType picks what the list counts; DashBoardTest.day(-1) gives the previous day's
        // date in the form the screen sends.
        Intent intent = new Intent().putExtra("QueryType", "1").putExtra("QueryTime", DashBoardTest.day(-1));
        VehicleListActivity activity = Robolectric.buildActivity(VehicleListActivity.class, intent).setup().get();

        assertEquals(activity.getString(R.string.OperatingVehicleNumber),
                ((TextView) activity.findViewById(R.id.tv_title_bar)).getText().toString());
        final ListView list = (ListView) activity.findViewById(R.id.listView1);
        // The adapter count is polled because the list only fills when the server answers.
        await(() -> list.getAdapter().getCount() == 2);
        // Yesterday 闽D34567 stood.
        Map<?, ?> first = (Map<?, ?>) list.getAdapter().getItem(0);
        Map<?, ?> second = (Map<?, ?>) list.getAdapter().getItem(1);
        // Joining the four fields into one string makes a failure show both rows at once.
        assertEquals("闽D12345 XMQ6127 闽D23456 XMQ6110", first.get("CarNo") + " " + first.get("manufactureID") + " "
                + second.get("CarNo") + " " + second.get("manufactureID"));
    }
}
