/*
 * Robolectric tests of the login screen, whose submit and login helpers the other tests reuse to
 * sign in. submit fills the user name, password, company code and after-sales box and taps login;
 * login also waits for the next screen started and returns its intent. The tests check what a
 * fleet login and an after-sales login keep in AppContext and in the local database, and which
 * screen each opens. They also check that a wrong password and an empty one are refused without
 * starting another screen.
 */
package cn.pelmeto.longyi.ui;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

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

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /** Fills the login form and taps login. */
    public static LoginActivity submit(String user, String password, String qym, boolean afterSales) {
        // Each call builds a fresh activity, so form state never carries over between logins.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.txt_username)).setText(user);
        ((EditText) activity.findViewById(R.id.textPassword)).setText(password);
        ((EditText) activity.findViewById(R.id.text_QYM)).setText(qym);
        ((CheckBox) activity.findViewById(R.id.text_Aftersales)).setChecked(afterSales);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    /** Logs in on the stand-in server; returns the screen it opens. */
    public static Intent login(String user, String password, String qym, boolean afterSales) throws Exception {
        final LoginActivity activity = submit(user, password, qym, afterSales);
        // Polls until the login screen has started another activity; the returned intent names the
        // screen a successful login chose.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void fleetLoginKeepsOperatorRightsAndVehiclesAndOpensTheMainScreen() throws Exception {
        Intent next = login("admin", "Admin@123", "JL001", false);

        assertEquals(DefaultActivity.class.getName(), next.getComponent().getClassName());
        // After login, the operator id is read back from AppContext, where the login reply stored
        // it.
        assertEquals(1, AppContext.get("OperatorID", 0));
        // The menu rights are kept as a JSON text; finding MenuID 667 in it shows the role's
        // rights were saved.
        assertTrue(AppContext.get("menurole", "").contains("\"MenuID\":667"));
        DBManager db = DBManager.Instance(RuntimeEnvironment.getApplication());
        // The local database also holds the login record and, with empty filters, all three of the
        // fleet's vehicles.
        assertEquals("1", db.GetLoginInfo().getOPT_ID());
        assertEquals(3, db.getVehicleInfo("", "", "", "").size());
    }

    @Test
    public void afterSalesLoginKeepsOperatorNameDepartmentRoleAndAreasAndOpensTheSaleScreen() throws Exception {
        Intent next = login("service", "Serv@1234", "", true);

        assertEquals(DefaultSaleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(101, AppContext.get("OperatorID", 0));
        assertEquals(5, AppContext.get("RoleID", 0));
        assertEquals("1,2", AppContext.get("BussAreaIDs", ""));
        assertEquals("service", AppContext.get("OpeName", ""));
        assertEquals("售后服务部", AppContext.get("Department", ""));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity activity = submit("admin", "Admin@124", "JL001", false);

        // A wrong password is only known from the server's reply, so the dialog is awaited.
        AlertDialog dialog = await(ShadowAlertDialog::getLatestAlertDialog);
        assertEquals(activity.getString(R.string.login_fail_usernamewrong), shadowOf(dialog).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordAsksForIt() {
        LoginActivity activity = submit("admin", "", "JL001", false);

        // No await here: the empty password is caught before any request, so the dialog already
        // exists after the click.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.login_inputpassword), shadowOf(dialog).getMessage());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
