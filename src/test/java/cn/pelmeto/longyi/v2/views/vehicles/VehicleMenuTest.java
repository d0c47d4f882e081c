/*
 * Checks the fleet main screen's apps tab. menu() logs in, opens the main screen, switches to the
 * apps tab and lays out its grid so rows exist; entries() reads the names in grid order. One test
 * compares the full menu for an account with all rights and clicks each entry. The other shows
 * that an account with fewer rights gets fewer entries.
 */
package cn.pelmeto.longyi.v2.views.vehicles;

import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cn.pelmeto.longyi.MainTab;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.OnlineParkActivity;

@RunWith(RobolectricTestRunner.class)
public class VehicleMenuTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The 应用 tab of the fleet main screen after the given login. */
    static RecyclerView menu(String user, String password) throws Exception {
        login(user, password, "JL001", false);
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // Tabs are chosen by the MainTab ordinal, and idling lets the tab's fragment attach before
        // it is looked up by its tag.
        activity.mTabHost.setCurrentTab(MainTab.LONGYI_APPS.ordinal());
        shadowOf(Looper.getMainLooper()).idle();
        IndexFragment index = (IndexFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.main_tab_apps));
        RecyclerView grid = (RecyclerView) index.getView().findViewById(R.id.recycler_grid);
        // Without measure and layout the grid has no child views; the 2000 px height leaves room
        // for every entry, so none is left unbound.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 2000);
        return grid;
    }

    static List<String> entries(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++)
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_menu_name)).getText().toString());
        return names;
    }

    @Test
    public void theMenuListsWhatTheRightsAllowAndEachEntryOpensItsScreen() throws Exception {
        RecyclerView grid = menu("admin", "Admin@123");
        assertEquals("[监控明细, 新能源, 龙翼管家, 故障报警, 网上车场, 电量监控, 车辆设置]", entries(grid).toString());

        // Listed in the same order as the expected names, so screens[i] is the target of the i-th
        // entry.
        Class<?>[] screens = {VehicleMonitorActivity.class, NewEngryMonitorActivity.class, LongyiManagerActivity.class,
                VehicleFailureQueryActivity.class, OnlineParkActivity.class, ChargeMonitorActivity.class, VehicleListActivity.class};
        for (int i = 0; i < screens.length; i++) {
            grid.getChildAt(i).findViewById(R.id.lay_content).performClick();
            // getNextStartedActivity takes the intent off the queue, so each pass sees only the
            // start caused by its own click.
            assertEquals(screens[i].getName(),
                    shadowOf((android.app.Activity) grid.getContext()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aRightMissingLeavesItsEntryOut() throws Exception {
        assertEquals("[监控明细, 故障报警]", entries(menu("dispatcher", "Disp@2024")).toString());
    }
}
