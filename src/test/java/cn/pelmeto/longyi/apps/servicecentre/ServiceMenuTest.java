/*
 * Robolectric tests log in with a given user, open DefaultActivity on its service tab and check
 * which service entries are visible and which screen each entry starts. serviceTab logs in, builds
 * the activity, switches the tab and idles the main looper. opens clicks one entry and returns the
 * started class name. The dispatcher sees three entries but not the map setting, and the admin
 * sees the map setting entry, which opens SetMapActivity.
 */
package cn.pelmeto.longyi.apps.servicecentre;

import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TabHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.ChangePsw;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.NavaSSActivity;
import cn.pelmeto.longyi.ui.dialog.SetMapActivity;

@RunWith(RobolectricTestRunner.class)
public class ServiceMenuTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The service tab of the main screen after logging in. */
    private static DefaultActivity serviceTab(String user, String password) throws Exception {
        login(user, password, "JL001", false);
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        ((TabHost) activity.findViewById(android.R.id.tabhost)).setCurrentTabByTag(activity.getString(R.string.main_tab_service));
        // Idling runs the work posted by the tab switch, so entry visibility is final before the
        // tests read it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the activity
     * started by its own click.
     */
    private static String opens(DefaultActivity activity, int entry) {
        activity.findViewById(entry).performClick();
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void entriesShowByTheOperatorsRightsAndOpenTheirScreens() throws Exception {
        // The dispatcher may contact and find stations, but has no map setting (682).
        DefaultActivity activity = serviceTab("dispatcher", "Disp@2024");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_contactsale).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_station).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_setting).getVisibility());
        // layout_set holds the map setting entry that the dispatcher lacks.
        assertEquals(View.GONE, activity.findViewById(R.id.layout_set).getVisibility());
        assertEquals(Fragment_ContactAftersale.class.getName(), opens(activity, R.id.layout1));
        assertEquals(NavaSSActivity.class.getName(), opens(activity, R.id.layout2));
        assertEquals(ChangePsw.class.getName(), opens(activity, R.id.layout3));
    }

    @Test
    public void withTheSettingRightTheMapChoiceShowsAndOpens() throws Exception {
        DefaultActivity activity = serviceTab("admin", "Admin@123");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_set).getVisibility());
        assertEquals(SetMapActivity.class.getName(), opens(activity, R.id.layout5));
    }
}
