/*
 * Checks the fleet dashboard's daily figures: how they are cached in the local database, stepped
 * by day and refused for today. It also checks that tab pages come back after the main activity is
 * recreated. openDashboard logs in, builds DefaultActivity and searches each tab's child fragments
 * for a YunYingFragment whose first count is no longer "-", the placeholder shown before data.
 * counts joins the first three counts into one string. shownPage idles the main looper before it
 * reads the pager. The last test parses a JSON object directly, without any screen.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.adapter.FragmentTabAdapter;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.model.DashBoardInfo;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.VehicleListActivity;

@RunWith(RobolectricTestRunner.class)
public class DashBoardTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Today's date shifted by offset days as yyyy-MM-dd; day(-1) is yesterday, and Calendar.add
     * carries across month and year ends.
     */
    public static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** The fleet main screen's first tab, the dashboard, on its 运营 page once the day's figures are shown. */
    static YunYingFragment openDashboard() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        final DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        // await repeats this search until it returns a page, so a null return means the page is
        // not ready yet.
        return await(() -> {
            // The dashboard's pages are its own child fragments.
            for (Fragment tab : activity.getSupportFragmentManager().getFragments())
                for (Fragment f : tab.getChildFragmentManager().getFragments())
                    if (f instanceof YunYingFragment && ((YunYingFragment) f).data.size() > 0
                            && !"-".equals(((YunYingFragment) f).data.get(0).get("count")))
                        return (YunYingFragment) f;
            return null;
        });
    }

    static String counts(DashBoardBaseFragment page) {
        // The leading "" makes + concatenate, so counts 3, 2 and 1 give "321" rather than their
        // sum.
        return "" + page.data.get(0).get("count") + page.data.get(1).get("count") + page.data.get(2).get("count");
    }

    @Test
    public void theDaysFiguresAreFetchedCachedAndSteppedByDay() throws Exception {
        final YunYingFragment page = openDashboard();
        // Yesterday: 3 vehicles in the network, 2 ran and 1 stood.
        assertEquals(day(-1), page.dateShow.getText().toString());
        assertEquals("321", counts(page));
        DBManager db = DBManager.Instance(RuntimeEnvironment.getApplication());
        // The figures are also stored through DBManager keyed by day, so yesterday's cached row
        // holds VehicleCount "3".
        assertEquals("3", db.GetDashBoardInfo(day(-1)).getVehicleCount());

        page.btn_left.performClick();
        assertEquals(day(-2), page.dateShow.getText().toString());
        // Two days back is fetched anew; the wait covers both the cached row and the shown count.
        await(() -> db.GetDashBoardInfo(day(-2)) != null && !"-".equals(page.data.get(0).get("count")));
        page.btn_right.performClick();
        assertEquals(day(-1), page.dateShow.getText().toString());
        // Back on yesterday, the same "321" shows again.
        assertEquals("321", counts(page));

        // Tapping a count lists those vehicles: here the one that stood.
        page.adapter.getView(2, null, page.listView1).findViewById(R.id.count).performClick();
        Intent list = shadowOf(page.getActivity()).getNextStartedActivity();
        assertEquals(VehicleListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("2", list.getStringExtra("QueryType"));
        assertEquals(day(-1), list.getStringExtra("QueryTime"));
    }

    @Test
    public void todayOrLaterIsRefused() throws Exception {
        YunYingFragment page = openDashboard();

        // Yesterday is the latest day allowed, so stepping right is refused; no row is cached for
        // today, so nothing was fetched for it.
        page.btn_right.performClick();
        AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(page.getString(R.string.time_over), shadowOf(refused).getMessage());
        assertEquals(day(-1), page.dateShow.getText().toString());
        assertNull(DBManager.Instance(RuntimeEnvironment.getApplication()).GetDashBoardInfo(day(0)));
    }

    /** The page the tab's pager shows, once its view sits in that pager. */
    private static Fragment shownPage(DefaultActivity activity, int pagerId) throws Exception {
        // Running queued main-looper tasks first lets the pager attach the current page's view
        // before the parent check.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = (ViewPager) activity.findViewById(pagerId);
        Fragment page = ((FragmentTabAdapter) pager.getAdapter()).getCurrent();
        // Gives null when the current page has no view or its view sits outside this pager, such
        // as a page left from before recreation.
        return page.getView() != null && page.getView().getParent() == pager ? page : null;
    }

    @Test
    public void tabPagesAreShownAgainAfterTheMainScreenIsRecreated() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        ActivityController<DefaultActivity> controller = Robolectric.buildActivity(DefaultActivity.class).setup();
        // Tab 1 holds the monitoring pager, whose current page is expected to be a LasterFragment.
        controller.get().mTabHost.setCurrentTab(1);
        assertTrue(shownPage(controller.get(), R.id.newengry_pager) instanceof LasterFragment);
        controller.get().mTabHost.setCurrentTab(0);

        // Recreated on the dashboard, the monitoring tab's pages come back with it.
        controller.recreate();
        // After recreate, controller.get() returns the new activity instance, so its tab host is
        // read again.
        controller.get().mTabHost.setCurrentTab(1);
        assertTrue(shownPage(controller.get(), R.id.newengry_pager) instanceof LasterFragment);

        // Recreated on the monitoring tab, the dashboard's pages come back with it.
        controller.recreate();
        controller.get().mTabHost.setCurrentTab(0);
        assertTrue(shownPage(controller.get(), R.id.id_pager) instanceof YunYingFragment);
    }

    @Test
    public void aDayWithoutDataSaysSo() throws Exception {
        YunYingFragment page = openDashboard();

        // As the date picker would set it: a day before the server's records.
        page.dateShow.setText(day(-100));
        // Setting the text alone starts the fetch; the toast is awaited because the answer arrives
        // asynchronously.
        await(() -> page.getString(R.string.NoDataResult).equals(ShadowToast.getTextOfLatestToast()));
        // With no data for the day, the first count keeps the "-" placeholder.
        assertEquals("-", page.data.get(0).get("count"));
    }

    @Test
    public void figuresAreReadEvenWhenAKeyIsMissing() throws Exception {
        DashBoardInfo info = new DashBoardInfo();
        // The JSON holds only VehicleCount and one energy key; the absent mileage key must read as
        // "" rather than failing.
        info.formatterFromJson(new JSONObject("{\"VehicleCount\":\"3\",\"纯电动总电耗\":\"12.5\"}"));
        assertEquals("3", info.getVehicleCount());
        assertEquals("12.5", info.getElecTotalOil());
        assertEquals("", info.getElecTotalMileage());
    }
}
