/*
 * A single Robolectric test hosts Fragment_ServiceList in a plain FragmentActivity, taps the
 * logout entry and confirms the dialog. It then checks that LoginActivity is started next, that
 * AppContext holds 0 for OperatorID and "" for menurole, and that DBManager reports islogin() as
 * 0. A second login through LoginActivityTest.login must still reach DefaultActivity afterwards.
 */
package cn.pelmeto.longyi.apps.servicecentre;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void confirmedLogoutForgetsTheLoginAndReturnsToLoginThenLogsInAgain() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_ServiceList fragment = new Fragment_ServiceList();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        fragment.getView().findViewById(R.id.layout4).performClick();
        // The confirmation is the latest alert dialog; its positive button carries out the logout.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The next activity is polled for, because it is started only after the logout work
        // finishes.
        Intent next = await(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The expected values equal the defaults passed to AppContext.get, so these checks pass
        // whether the keys were removed or reset to those values.
        assertEquals(0, AppContext.get("OperatorID", 0));
        assertEquals("", AppContext.get("menurole", ""));
        assertEquals(0, DBManager.Instance(RuntimeEnvironment.getApplication()).islogin());
        // The server address setting outlives the logout.
        assertEquals(DefaultActivity.class.getName(), login("admin", "Admin@123", "JL001", false).getComponent().getClassName());
    }
}
