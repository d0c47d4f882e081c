/*
 * Robolectric tests of the fleet main screen. tabLabels reports which MainTab tabs the screen
 * actually added, in enum order. The first test checks the tabs a full role gets and waits for the
 * start-up fetches to fill the local database. It then checks the reminder badge and drives the
 * storage-permission request through to the version offer before testing the back key. The second
 * test shows that a role lacking a right loses that tab.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.pelmeto.longyi.MainTab;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.db.DBManager;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** The labels of the tabs the screen added (Robolectric keeps them in the TabHost's shadow). */
    static List<String> tabLabels(DefaultActivity activity) {
        List<String> labels = new ArrayList<>();
        for (MainTab tab : MainTab.values()) {
            String label = activity.getString(tab.getResName());
            if (shadowOf(activity.mTabHost).getSpecByTag(label) != null)
                labels.add(label);
        }
        return labels;
    }

    @Test
    public void fleetMainScreenHasATabPerRightFetchesOnTheWayInAndChecksTheVersionOnceAllowed() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        final DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();

        assertEquals("[总览, 监控, 应用, 线路, 服务]", tabLabels(activity).toString());
        final DBManager db = DBManager.Instance(RuntimeEnvironment.getApplication());
        // Start-up fetches fill the local database; the wait ends when there is at least one
        // stored record and last GPS data for all three vehicles.
        await(() -> db.testsscount() > 0 && db.GetLastGpsInfo().size() == 3);
        // The maintenance reminders due make the badge on the guard tab, which holds 龙翼管家.
        TabHost.TabSpec guard = shadowOf(activity.mTabHost).getSpecByTag(activity.getString(R.string.main_tab_guard));
        // The badge is a TextView inside the guard tab's indicator view, reached through the
        // spec's shadow.
        final TextView dot = (TextView) shadowOf(guard).getIndicatorAsView().findViewById(R.id.nav_tv_dot);
        await(() -> dot.getVisibility() == View.VISIBLE);
        // A visible badge must show a real count, not zero.
        assertFalse("0".equals(dot.getText().toString()));

        // The version check waits for the storage permission, then offers the newer version released meanwhile.
        server.server().update("INSERT INTO app_version VALUES (2, '1.1', 'longyi.apk', '2026-12-01 10:00:00')");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Request code 4 is the one the screen used for the storage permission, and the grant
        // below answers with the same code.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);
        // No offer yet: the check waits for the permission even though a newer version now exists.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(activity.getApplication()).grantPermissions(perms);
        // The permission is granted in the shadow and the result is delivered by hand, which
        // starts the version check.
        activity.onRequestPermissionsResult(4, perms, new int[]{PackageManager.PERMISSION_GRANTED});
        AlertDialog offer = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(activity.getString(R.string.version_title), shadowOf(offer).getTitle());

        // The first back only warns.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After one back press the screen shows the quit-confirm toast and stays open.
        assertEquals(activity.getString(R.string.quitconfirm), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRightMissingHidesItsTab() throws Exception {
        // The dispatcher's role has no 线路 (689).
        login("dispatcher", "Disp@2024", "JL001", false);
        DefaultActivity activity = Robolectric.buildActivity(DefaultActivity.class).setup().get();

        // Compared with the full list, only the route tab is missing.
        assertEquals("[总览, 监控, 应用, 服务]", tabLabels(activity).toString());
    }
}
