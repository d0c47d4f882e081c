/*
 * Robolectric tests for the after-sales contact screen Fragment_ContactAftersale, built as an
 * activity after logging in through LoginActivityTest.login. The first test waits for the recycler
 * list to fill, binds one row by hand and checks the ACTION_DIAL intents from its phone button and
 * from the hotline entry. The second test swaps the server's replies for the handler keyed "8" and
 * checks that a failed reply and a reply with a contact lacking OfficeTel both end the refresh
 * spinner.
 */
package cn.pelmeto.longyi.apps.servicecentre;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;

@RunWith(RobolectricTestRunner.class)
public class ContactAftersaleTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void theCompanysContactsWithAPhoneAreListedAndDialledAndTheHotlineDials() throws Exception {
        // Login comes before building the screen, because setup() already starts the contact
        // request.
        login("admin", "Admin@123", "JL001", false);
        final Fragment_ContactAftersale activity = Robolectric.buildActivity(Fragment_ContactAftersale.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 4); // 3 contacts (one has no phone) and the end row

        // The holder is created and bound directly, with view type 0, instead of laying the list
        // out; this is enough to read the title and click the button.
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        assertEquals("售后服务部 王建华", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        // Robolectric records the started intent instead of opening a dialler, so
        // getNextStartedActivity can inspect it.
        first.itemView.findViewById(R.id.imgbtn).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0592-5556001", dial.getDataString());

        // The hotline entry dials its own number, which none of the contact rows supplies.
        activity.findViewById(R.id.klservice).performClick();
        assertEquals("tel:4000000000", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void aReplyWithoutRowsOrWithoutAPhoneFieldStillEndsTheLoading() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        // A reply with success false and an empty data array; only the end of refreshing is
        // asserted.
        server.server().on("8", p -> "{\"success\":false,\"data\":[]}");
        final Fragment_ContactAftersale activity = Robolectric.buildActivity(Fragment_ContactAftersale.class).setup().get();
        final SwipeRefreshLayout refresh = (SwipeRefreshLayout) activity.findViewById(R.id.refreshLayout);
        await(() -> !refresh.isRefreshing());

        // rowCount is 2, but the first row has no OfficeTel, so one contact plus the end row is
        // expected.
        server.server().on("8", p -> "{\"success\":true,\"data\":[{\"rowCount\":2,\"table\":["
                + "{\"OpeName\":\"技术支持 陈志远\"},{\"OpeName\":\"售后服务部 王建华\",\"OfficeTel\":\"0592-5556001\"}]}]}");
        // onRefreshing is called directly rather than through a swipe, so the spinner is switched
        // on by hand; waiting for it to go off then shows the reply was handled.
        refresh.setRefreshing(true);
        activity.onRefreshing();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        await(() -> !refresh.isRefreshing());
        assertEquals(2, list.getAdapter().getItemCount()); // the contact with a phone and the end row
    }
}
