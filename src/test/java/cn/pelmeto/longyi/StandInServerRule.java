package cn.pelmeto.longyi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import cn.pelmeto.longyi.base.Utility;
import cn.pelmeto.longyi.base.WebServiceUtils_Java;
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
        try {
            // Requests still under way are answered before the server stops, so no answer reaches the next test.
            ThreadPoolExecutor pool = requests();
            for (int i = 0; i < 1000 && (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()); i++) {
                Thread.sleep(10);
            }
            server.stop();
            // DBManager is a singleton bound to the first test's application and database.
            Field instance = DBManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public StandInServer server() {
        return server;
    }

    /**
     * Runs the main looper until the server has answered the projectnum this many times in all and the app has handled
     * every answer, also those to the requests its handling sent (the web-service threads have nothing left to do).
     */
    public void awaitAnswers(String projectnum, int times) throws Exception {
        ThreadPoolExecutor pool = requests();
        while (true) {
            await(() -> server.answered(projectnum) >= times && pool.getActiveCount() == 0 && pool.getQueue().isEmpty());
            long asked = pool.getTaskCount();
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getTaskCount() == asked) {
                return;
            }
        }
    }

    /** The app's web-service threads: each sends one request and posts its answer to the main looper. */
    private static ThreadPoolExecutor requests() throws IllegalAccessException {
        for (Field field : WebServiceUtils_Java.class.getDeclaredFields()) {
            if (field.getType() == ExecutorService.class) {
                field.setAccessible(true);
                return (ThreadPoolExecutor) field.get(null);
            }
        }
        throw new IllegalStateException("no web-service threads");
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
