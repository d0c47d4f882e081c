package cn.pelmeto.longyi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.db.DBManager;
import server.StandInServer;

/**
 * Starts the stand-in server on a free port for one test and points the app's server address at it.
 */
public class StandInServerRule extends ExternalResource {
    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SERVER_PREF, Context.MODE_PRIVATE).edit()
                .putString(Utility.SERVER_ADDRESS_KEY, "http://127.0.0.1:" + server.getPort()).commit();
    }

    @Override
    protected void after() {
        server.stop();
        try {
            // DBManager is a singleton bound to the first test's application and database.
            Field instance = DBManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public StandInServer server() {
        return server;
    }

    /** Runs the main looper until the probe gives a value other than null or false; fails after 10 s. */
    public static <T> T await(Callable<T> probe) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = probe.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stand-in server in time");
            }
            Thread.sleep(10);
        }
    }
}
