/*
 * Exercises ListActivity's paging. The first page shows 20 rows plus a footer. Scrolling to the
 * bottom repeatedly grows the list to 80 rows, where the footer reads no-more, and a refresh
 * brings the list back to the first 20 rows.
 */
package cn.pelmeto.longyi;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.pelmeto.longyi.widget.RecyclerRefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class DemoListTest {

    @Test
    public void twentyAPageLoadMoreAtTheBottomUntilTheEndAndRefreshStartsOver() {
        ListActivity activity = Robolectric.buildActivity(ListActivity.class).setup().get();
        RecyclerRefreshLayout refresh = (RecyclerRefreshLayout) activity.findViewById(R.id.refreshLayout);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // 20 rows and the footer.
        assertEquals(21, activity.mAdapter.getItemCount());

        // Scrolling to the bottom loads the next page, up to "80"; then the footer says there is no more.
        for (int i = 0; i < 5; i++) {
            // Measuring and laying out each pass makes RecyclerView place new rows and lets the
            // refresh layout find the list and attach its scroll listener.
            refresh.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            refresh.layout(0, 0, 480, 800);
            // A scroll far past the end lands on the last row with dy > 0, which triggers the
            // load-more.
            list.scrollBy(0, 100000);
        }
        // Three loads after the first page reach 80 rows plus the footer; the extra passes check
        // that nothing loads past 80.
        assertEquals(81, activity.mAdapter.getItemCount());
        assertEquals("80", activity.mAdapter.getItem(79).getTitle());
        // Lays out again so the footer is bound with its final state.
        refresh.layout(0, 0, 480, 800);
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(activity.getString(R.string.list_no_more), ((TextView) footer).getText().toString());

        // Called directly, as a pull would; it works only because the last load finished and
        // cleared the loading flag.
        refresh.onRefresh();
        assertEquals(21, activity.mAdapter.getItemCount());
        assertEquals("1", activity.mAdapter.getItem(0).getTitle());
    }
}
