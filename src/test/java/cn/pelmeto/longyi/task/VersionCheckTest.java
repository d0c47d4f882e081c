package cn.pelmeto.longyi.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    private Activity check() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CheckNewestVersionAsyncTask task = new CheckNewestVersionAsyncTask(host);
        task.execute();
        // get() blocks the test thread until the background request has finished, so the work
        // posted to the main thread is queued before the idle below.
        task.get();
        // Idling the main looper runs what the task posted there, including showing the offer
        // dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void aNewerVersionIsOfferedAndDownloadedFromTheServer() throws Exception {
        server.server().update("INSERT INTO app_version VALUES (3, '1.2', 'longyi.apk', '2026-12-10 10:00:00')");
        Activity host = check();

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(offer).getMessage().toString().contains("1.2"));
        // Accepting the offer queues a DownloadManager request; idling lets the click's posted
        // work run first.
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download URI is built from the server's address and port plus the file name stored
        // in the version row.
        assertEquals("http://127.0.0.1:" + server.server().getPort() + "/longyi.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }

    @Test
    public void theSameVersionIsNotOffered() throws Exception {
        check();

        // With only the server's seeded versions present, no offer dialog is ever created.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
