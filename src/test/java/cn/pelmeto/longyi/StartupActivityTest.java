package cn.pelmeto.longyi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.pelmeto.longyi.ui.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void nobodyLoggedInOpensLoginAfterTheSplash() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
