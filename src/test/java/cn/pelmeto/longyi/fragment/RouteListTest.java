/*
 * Robolectric tests for the route list fragment Fragment_Route: rows loaded from the server, each
 * route's vehicle sub-rows, the search, the row click that opens RouteDetailedActivity, and a
 * search reply that lands after the fragment is removed. Both tests log in, host the fragment in a
 * bare FragmentActivity with commitNow, and await the list because rows arrive asynchronously.
 * Adapter counts include one header and one footer, so two routes show as 4, one as 3 and none as
 * 2.
 */
package cn.pelmeto.longyi.fragment;

import static cn.pelmeto.longyi.StandInServerRule.await;
import static cn.pelmeto.longyi.ui.LoginActivityTest.login;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.StandInServerRule;
import cn.pelmeto.longyi.ui.RouteDetailedActivity;

@RunWith(RobolectricTestRunner.class)
public class RouteListTest {
    @Rule
    public StandInServerRule server = new StandInServerRule();

    @Test
    public void routesShowTheirVehiclesSearchNarrowsThemAndARowOpensTheRouteForTheOperator() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Fragment_Route fragment = new Fragment_Route();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listView1);

        await(() -> list.getAdapter().getCount() == 4); // header, 2 routes, footer
        // Position 2 is the second route, because position 0 is the header; getView builds a fresh
        // row view for it.
        View route2 = list.getAdapter().getView(2, null, list);
        assertEquals("集美学村—厦门大学", ((TextView) route2.findViewById(R.id.txt_title)).getText().toString());
        // The second route has two sub-rows, each giving its upcoming site and car number in
        // subRows' format.
        assertEquals("湖滨南路 闽D23456|厦门大学 闽D34567|", subRows((ViewGroup) route2.findViewById(R.id.linearlayout)));

        ((EditText) fragment.getView().findViewById(R.id.search_edit)).setText("机场");
        // The search runs on the button, not on typing; a single matching route leaves 3 rows.
        fragment.getView().findViewById(R.id.search_btn).performClick();
        await(() -> list.getAdapter().getCount() == 3);
        // Position 1 with id 1 is the first route after the header.
        list.performItemClick(null, 1, 1);

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(RouteDetailedActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries OPT_ID, RouteID and Route_Name of that route as string
        // extras.
        assertEquals("1", next.getStringExtra("OPT_ID"));
        assertEquals("1", next.getStringExtra("RouteID"));
        assertEquals("厦门北站—高崎机场专线", next.getStringExtra("Route_Name"));
    }

    /** Each sub-row as "upcoming carNo|". */
    private static String subRows(ViewGroup group) {
        // Walks the children in order and appends upcoming site, a space, car number and '|', so
        // two rows give "A B|C D|" and no rows give ""; a child lacking either text view makes
        // findViewById return null and getText throw.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View row = group.getChildAt(i);
            sb.append(((TextView) row.findViewById(R.id.txt_UpcomingSite)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.carno)).getText()).append('|');
        }
        return sb.toString();
    }

    @Test
    public void aSearchWithoutRoutesAnsweredAfterTheScreenIsLeftIsIgnored() throws Exception {
        login("admin", "Admin@123", "JL001", false);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final Fragment_Route fragment = new Fragment_Route();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.listView1);
        await(() -> list.getAdapter().getCount() == 4);

        ((EditText) fragment.getView().findViewById(R.id.search_edit)).setText("无此线路");
        fragment.getView().findViewById(R.id.search_btn).performClick();
        // Removed right after the click, so the empty search reply reaches a detached fragment.
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // The list is expected to settle at 2, header and footer with no route rows.
        await(() -> list.getAdapter().getCount() == 2);
    }
}
