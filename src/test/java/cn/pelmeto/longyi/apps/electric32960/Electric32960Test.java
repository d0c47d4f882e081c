/*
 * Robolectric tests drive Electric32960Activity through its date and time fields and its query
 * button against the server from StandInServerRule, then poll with await until the list or an
 * alert settles. The first test checks that a one-hour range of yesterday fills the list and that
 * a day five days back leaves only the two fixed rows and shows the no-data alert. The second test
 * checks that an error text from the server ends the query with the same alert, and that an
 * unreachable server address hides the progress bar. Each test starts the activity with vid and
 * carNo extras.
 */
package cn.pelmeto.longyi.apps.electric32960;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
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

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.apps.electric32960.model.ElectricInfo;
import cn.pelmeto.longyi.base.Utility;

@RunWith(RobolectricTestRunner.class)
public class Electric32960Test {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void recordsOfTheRangeOrANoDataAlert() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Electric32960Activity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        // setup() runs create, start and resume, so the views exist before findViewById is called.
        final Electric32960Activity activity = Robolectric.buildActivity(Electric32960Activity.class, intent).setup().get();
        TextView date = (TextView) activity.findViewById(R.id.tv_date);
        // 86400000 ms is one day, so this writes yesterday's date in the yyyy-MM-dd form the date
        // field holds.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L)));
        ((TextView) activity.findViewById(R.id.tv_begintime)).setText("08:00");
        ((TextView) activity.findViewById(R.id.tv_endtime)).setText("08:59");
        activity.findViewById(R.id.btn_query).performClick();
        final ListView list = (ListView) activity.findViewById(R.id.lv_view);
        // Header and footer around the six records of the hour, one every 10 minutes.
        await(() -> list.getAdapter().getCount() == 8);
        // Position 1 is taken because position 0 is the header counted in the 8.
        ElectricInfo first = (ElectricInfo) list.getAdapter().getItem(1);
        // The first record's GPS time is the date text plus the range start, so the query really
        // used the typed date and begin time.
        assertEquals(date.getText() + " 08:00:00", first.getGpsDateTime());

        // Five days back (5 × 86400000 ms) falls outside the server's records, so the list shrinks
        // to header and footer, a count of 2.
        date.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 5 * 86400000L)));
        activity.findViewById(R.id.btn_query).performClick();
        // The lambda yields null until both the shrunken list and an alert exist, so the message
        // is read only after the reply has been handled.
        String message = await(() -> list.getAdapter().getCount() == 2 && ShadowAlertDialog.getLatestAlertDialog() != null
                ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : null);
        assertEquals(activity.getString(R.string.NoDataResult), message);
    }

    @Test
    public void anErrorTextOrNoAnswerEndsTheQuery() throws Exception {
        // From here on the server answers the handler keyed "39" with a plain text instead of JSON
        // records.
        server.server().on("39", p -> "查询失败");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Electric32960Activity.class)
                .putExtra("vid", "1002").putExtra("carNo", "闽D23456");
        final Electric32960Activity activity = Robolectric.buildActivity(Electric32960Activity.class, intent).setup().get();
        // The query runs with the fields as setup() left them; no date or times are typed in this
        // test.
        activity.findViewById(R.id.btn_query).performClick();
        String message = await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                ? shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString() : null);
        assertEquals(activity.getString(R.string.NoDataResult), message);

        // No server at the address: the request fails and the progress bar goes away.
        RuntimeEnvironment.getApplication().getSharedPreferences(Utility.SERVER_PREF, Context.MODE_PRIVATE).edit()
                .putString(Utility.SERVER_ADDRESS_KEY, "http://127.0.0.1:1").commit();
        activity.findViewById(R.id.btn_query).performClick();
        final View progress = activity.findViewById(R.id.loginprogressBar3);
        await(() -> progress.getVisibility() == View.GONE);
    }
}
