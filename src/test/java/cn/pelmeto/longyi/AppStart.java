package cn.pelmeto.longyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.pelmeto.longyi.ui.LoginActivityTest;

/**
 * The app's start (README): the stand-in server in-process, StartupActivity under Robolectric,
 * and the screen the app reaches printed. With -Dlogin=user:password:company (company empty for
 * an after-sales login) it also logs in and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server on port " + server.server().getPort());
        Activity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        print(startup);
        // The splash's jump is delayed, so virtual time must pass before the next intent exists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(startup).getNextStartedActivity();
        String login = System.getProperty("login");
        if (login != null) {
            // Appending "::" always gives at least three parts, and limit -1 keeps empty ones.
            // Example: "admin:pw" gives ["admin", "pw", "", ""], so the company is empty and the
            // fourth argument is true.
            String[] p = (login + "::").split(":", -1);
            next = LoginActivityTest.login(p[0], p[1], p[2], p[2].isEmpty());
        }
        // Built with the intent itself so any extras reach the new screen.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        // A probe that is always true still idles the main looper once, running posted work before
        // printing.
        StandInServerRule.await(() -> true);
        print(screen);
    }

    private static void print(Activity activity) {
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("Screen: " + activity.getClass().getName() + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // Hidden views are skipped along with their whole subtree.
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            // Text is printed when present, otherwise the hint in brackets. Empty text with a null
            // hint prints nothing.
            if (t.length() > 0 || h != null)
                texts.append("  ").append(t.length() > 0 ? t : "[" + h + "]").append('\n');
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
