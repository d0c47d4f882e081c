/*
 * Logs in as an after-sales user, opens the after-sales main screen, and switches to each tab in
 * AftersaleMainTab order. After each switch it checks that the fragment found under the tab's
 * label is of the tab's class and is visible.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.AftersaleMainTab;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class AftersaleMainScreenTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void everyAfterSalesTabOpensItsScreen() throws Exception {
        login("service", "Serv@1234", "", true);
        DefaultSaleActivity activity = Robolectric.buildActivity(DefaultSaleActivity.class).setup().get();

        AftersaleMainTab[] tabs = AftersaleMainTab.values();
        // Pinning the count at 3 makes a tab added to or dropped from the enum fail here rather
        // than go unchecked.
        assertEquals(3, tabs.length);
        for (int i = 0; i < tabs.length; i++) {
            activity.mTabHost.setCurrentTab(i);
            // Switching tabs commits the fragment change through the main looper, so it is idled
            // before the lookup.
            shadowOf(Looper.getMainLooper()).idle();
            // Fragments are tagged with their tab's label string, so the same resource finds them.
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(activity.getString(tabs[i].getResName()));
            assertTrue(tabs[i].getClz().isInstance(shown));
            assertTrue(shown.isVisible());
        }
    }
}
