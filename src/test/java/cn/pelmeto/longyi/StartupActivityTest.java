package cn.pelmeto.longyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import cn.pelmeto.longyi.db.DBManager;
import cn.pelmeto.longyi.ui.DefaultActivity;
import cn.pelmeto.longyi.ui.LoginActivity;
import cn.pelmeto.longyi.ui.LoginActivityTest;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * Each call builds a new splash, so two calls in a row check that the outcome holds on a later
     * start too.
     */
    private static String nextScreenAfterTheSplash() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Nothing may start at once; the jump must wait for the delay.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void nobodyLoggedInOpensLoginAfterTheSplash() {
        assertEquals(LoginActivity.class.getName(), nextScreenAfterTheSplash());
    }

    @Test
    public void aStoredLoginUnderSevenDaysOldOpensTheMainScreen() {
        // Writes a login record straight into the database, with no server round trip.
        DBManager.Instance(RuntimeEnvironment.getApplication())
                .SaveLoginInfo("admin", "x", "JL001", "1", "1", "JL", 0.0, 0.0);
        // Six days back is 518,400,000 ms; the 6L makes the product a long.
        AppContext.set("LoginTime", System.currentTimeMillis() - 6L * 24 * 3600 * 1000);
        assertEquals(DefaultActivity.class.getName(), nextScreenAfterTheSplash());
    }

    /**
     * Submits a login and runs the looper until the latest alert dialog shows the given message.
     * The company code is picked by the "ld" prefix of the user name.
     */
    private static void refused(String user, String password, int message) throws Exception {
        final String text = RuntimeEnvironment.getApplication().getString(message);
        LoginActivityTest.submit(user, password, user.startsWith("ld") ? "LD002" : "JL001", false);
        // The probe returns false until the dialog appears, which keeps await looping; it fails
        // after 10 s.
        StandInServerRule.await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && text.equals(shadowOf(dialog).getMessage().toString());
        });
    }

    @Test
    public void aRefusedOrExpiredLoginOpensLoginOnTheNextStart() throws Exception {
        // Each refusal must leave no stored login, so the next start still opens the login screen.
        refused("ld_admin", "Ld@99999", R.string.login_fail_usernamewrong);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterTheSplash());
        refused("guest", "Guest@123", R.string.noright);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterTheSplash());

        LoginActivityTest.login("admin", "Admin@123", "JL001", false);
        assertEquals(DefaultActivity.class.getName(), nextScreenAfterTheSplash());
        // Eight days back is past the limit, so the stored login no longer counts.
        AppContext.set("LoginTime", System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        assertEquals(LoginActivity.class.getName(), nextScreenAfterTheSplash());
        // Repeated to check that an expired login keeps leading to the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreenAfterTheSplash());
    }

    @Test
    public void leavingTheSplashStopsItsJumpAndReturningStartsItOnce() {
        ActivityController<StartupActivity> controller = Robolectric.buildActivity(StartupActivity.class).setup();
        // Paused before the 2 s pass, so the jump must not fire.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        // Resuming twice must still queue only one jump.
        controller.resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start: a second queued jump would show up here.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }
}
