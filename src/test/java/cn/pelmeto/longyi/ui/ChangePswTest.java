/*
 * Robolectric tests of the change-password screen for fleet and after-sales users. The submit
 * helper fills the old, new and confirm fields, taps change, and waits for the tip line to get
 * text. The change helper also requires the success tip. Each test then logs in again and checks
 * which screen opens, to confirm which password the server now accepts.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ChangePswTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Fills the form, taps change and returns the tip once one shows. */
    private static String submit(String oldPassword, String newPassword) throws Exception {
        // Each submit builds a new activity, so no text or tip is left over from an earlier call.
        final ChangePsw activity = Robolectric.buildActivity(ChangePsw.class).setup().get();
        ((EditText) activity.findViewById(R.id.originalpsw)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.newpsw)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.affirmNewpsw)).setText(newPassword);
        activity.findViewById(R.id.btn_alter).performClick();
        final TextView tips = (TextView) activity.findViewById(R.id.tv_error_tips);
        // The tip is empty until the server answers, so an empty text means not ready.
        return await(() -> tips.getText().length() > 0 ? tips.getText().toString() : null);
    }

    private static void change(String oldPassword, String newPassword) throws Exception {
        assertEquals("修改密码成功", submit(oldPassword, newPassword));
    }

    @Test
    public void fleetUserLogsInWithTheNewPassword() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        change("Admin@123", "Fleet#2026");

        // Reaching the fleet main screen with the new password shows the server stored the change.
        Intent next = login("admin", "Fleet#2026", "JL001", false);
        assertEquals(DefaultActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fleetUserMustGiveTheRightOldPassword() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        assertEquals("原密码错误", submit("Admin@999", "Fleet#2026"));

        // The old password still logs in, so the refused change left the account untouched.
        Intent next = login("admin", "Admin@123", "JL001", false);
        assertEquals(DefaultActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void afterSalesUserLogsInWithTheNewPassword() throws Exception {
        login("service", "Serv@1234", "", true);
        change("Serv@1234", "Serv#2026");

        // After-sales users log in with an empty code and the box checked, and land on the sales
        // screen.
        Intent next = login("service", "Serv#2026", "", true);
        assertEquals(DefaultSaleActivity.class.getName(), next.getComponent().getClassName());
    }
}
