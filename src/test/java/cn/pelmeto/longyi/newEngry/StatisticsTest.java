package cn.pelmeto.longyi.newEngry;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import cn.pelmeto.longyi.AppContext;
import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    /**
     * setup() takes the activity through create, start and resume, so its first query, the preset
     * it opens with, is already under way when this returns.
     */
    private statistical_analysisActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), statistical_analysisActivity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        return Robolectric.buildActivity(statistical_analysisActivity.class, intent).setup().get();
    }

    /** The number of times in a page's stored chart call, once it has that many points or fewer. */
    private static int points(String key, int atMost) throws Exception {
        // The lambda returns null for "not ready yet", so await keeps polling until the stored
        // call has the wanted shape and length.
        return await(() -> {
            String call = AppContext.get(key, "");
            // Before the screen stores anything, the default "" fails this prefix test and counts
            // as not ready.
            if (!call.startsWith("javascript:refershView([")) return null;
            // Only the text before the first ']' is split, so only the first series is counted;
            // for example "javascript:refershView([1,2,3" splits into three pieces, because the
            // prefix sticks to the first value.
            int n = call.substring(0, call.indexOf(']')).split(",").length;
            // A count above atMost counts as not ready, so a longer series still stored under the
            // key keeps the wait going.
            return n <= atMost ? n : null;
        });
    }

    @Test
    public void presetsQueryTheChartsOfTheirSpan() throws Exception {
        statistical_analysisActivity activity = open();
        // The plate passed as the carNo extra is expected back in the plate field unchanged.
        assertEquals("闽D23456", ((TextView) activity.findViewById(R.id.txt_carno)).getText().toString());
        // Opening runs the 6 h preset: a point every 10 minutes.
        assertTrue(points("javaStr4", 37) >= 36);
        activity.findViewById(R.id.btn_half_hour_static).performClick();
        // The half-hour preset writes under its own key; bounds of 3 to 4 accept the series
        // whether or not both ends of the span are included.
        assertTrue(points("javaStr2", 4) >= 3);

        TextView title = (TextView) activity.findViewById(R.id.txt_title);
        // The left button moves the chart to its previous kind, and the title follows at once,
        // with no server round trip to wait for.
        activity.findViewById(R.id.btn_left).performClick();
        assertEquals(activity.getString(R.string.soc_changes), title.getText().toString());
    }

    @Test
    public void comparisonChartDrawsTheSecondAndThirdSetsOnceItsPageIsLoaded() throws Exception {
        // Ten points of each set for the vehicle and span the chart asks for.
        server.server().update("INSERT INTO signal_history SELECT 24301, DATEADD('MINUTE', X * 10, TIMESTAMP '2015-09-14 15:00:00'),"
                + " s.ID, '0', CAST(s.V + X AS VARCHAR) FROM SYSTEM_RANGE(0, 9) CROSS JOIN (VALUES ('32', 500), ('38', 100), ('35', 60)) s(ID, V)");
        // The fragment needs a host; commitNow attaches it synchronously, so its WebView can be
        // found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new static_dydlduibi()).commitNow();
        final WebView web = (WebView) host.findViewById(R.id.webview);
        // Returns the page URL once the fragment has loaded its HTML asset into the WebView.
        String page = await(() -> shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/www/flow_use_now_report.html", page);

        // The test calls the client's onPageFinished itself; the fragment only draws once its page
        // reports finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // Drawing is done by loading a javascript: URL, so the last loaded URL now holds the chart
        // call; the inserted values V + X for X from 0 to 9 give set 35 the run 60 to 69.
        String call = shadowOf(web).getLastLoadedUrl();
        // Current against SOC: the last series is the third set's.
        assertTrue(call, call.startsWith("javascript:refershView([") && call.endsWith("],[60,61,62,63,64,65,66,67,68,69]);"));
    }

    @Test
    public void rangeOverADayOrInTheFutureIsRefused() throws Exception {
        statistical_analysisActivity activity = open();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        TextView begin = (TextView) activity.findViewById(R.id.txt_begindate_static);
        // A begin date two days back makes the range longer than a day, so the search is refused
        // with a dialog.
        begin.setText(day.format(new Date(System.currentTimeMillis() - 2 * 86400000L)));
        activity.findViewById(R.id.search).performClick();
        assertEquals("时间设置错误，请重新设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // Today is captured before the end field is edited so it can be compared with what the
        // field is reset to.
        String today = day.format(new Date());
        TextView end = (TextView) activity.findViewById(R.id.txt_enddate_static);
        // No search click follows: setting an end date in the future is expected to bring up the
        // time_over dialog by itself and put today back in the field.
        end.setText(day.format(new Date(System.currentTimeMillis() + 86400000L)));
        assertEquals(activity.getString(R.string.time_over), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(today, end.getText().toString());
    }
}
