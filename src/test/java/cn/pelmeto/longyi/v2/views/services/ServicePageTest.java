/*
 * Checks that the service index screen loads its web page from the rule's server, and that the
 * page served there lists the stations from the server's store.
 */
package cn.pelmeto.longyi.v2.views.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ServicePageTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void theServicePageComesFromTheServer() throws Exception {
        ServiceIndexActivity activity = Robolectric.buildActivity(ServiceIndexActivity.class).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.wv_main)).getLastLoadedUrl();
        // The expected URL carries the rule's port, so the screen must point at the running server
        // rather than at a fixed host.
        assertEquals("http://127.0.0.1:" + server.server().getPort() + "/app/client_app/index.html#/index/service", url);
        // What the web view gets there: the service stations of the server's store.
        try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            // The \\A delimiter makes next() return the whole body in one piece.
            assertTrue(page.next().contains("金龙旅行车厦门特约服务站"));
        }
    }
}
