/*
 * A ListView with a pull-down refresh header and a "load more" footer. The footer fires when
 * tapped or when scrolling stops at the bottom. onTouchEvent measures the drag from the top of the
 * list and moves a small state machine through DONE, PULL/RELEASE and REFRESHING, revealing the
 * header by changing its top padding. Releasing in RELEASE calls OnRefreshListener. The footer
 * goes through load(), which the loading flag guards. Callers must call onRefreshComplete or
 * onLoadComplete when their data arrives, or the header stays open and further loads stay blocked.
 */
package cn.pelmeto.longyi.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

/**
 * 下拉刷新、上拉加载更多的ListView。第一行是下拉头（所以点击位置比数据下标大1），
 * 底部是"加载更多"行，由setMoreViewVisibility控制显示。
 */
public class RefreshableListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The header states are: DONE means hidden, PULL means dragged less than headHeight, RELEASE
     * means dragged past it, and REFRESHING means waiting for onRefreshComplete.
     */
    private static final int DONE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;

    private final TextView headView;
    private final TextView moreView;
    /**
     * 48dp in pixels, e.g. 96 px at density 2.0. It serves as both the row height and the pull
     * distance needed to reach RELEASE.
     */
    private final int headHeight;
    private OnRefreshListener refreshListener;
    private OnLoadListener loadListener;
    private int state = DONE;
    private boolean loading;
    /**
     * Y of the drag start, or -1 when the current gesture has not touched the list while it was at
     * the top.
     */
    private float startY = -1;

    public RefreshableListView(Context context) {
        this(context, null);
    }

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
        headView = makeRow(context, R.string.refresh_pull);
        // A negative top padding equal to the row height pushes the header text out of view.
        headView.setPadding(0, -headHeight, 0, 0);
        // Marked not selectable, so a tap on the header is not reported as an item click.
        addHeaderView(headView, null, false);
        moreView = makeRow(context, R.string.load_more);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                load();
            }
        });
        addFooterView(moreView, null, false);
        setOnScrollListener(this);
    }

    private TextView makeRow(Context context, int text) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(headHeight);
        return row;
    }

    public void setonRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setonLoadListener(OnLoadListener listener) {
        loadListener = listener;
    }

    /** 显示或隐藏底部的"加载更多" */
    public void setMoreViewVisibility(int visibility) {
        moreView.setVisibility(visibility);
    }

    /** 刷新完成，收起下拉头（也结束正在进行的加载更多） */
    public void onRefreshComplete() {
        // Ends any pending load first, so a single call resets both the footer and the header.
        onLoadComplete();
        state = DONE;
        headView.setText(R.string.refresh_pull);
        headView.setPadding(0, -headHeight, 0, 0);
    }

    /** 加载更多完成 */
    public void onLoadComplete() {
        loading = false;
        moreView.setText(R.string.load_more);
    }

    private void load() {
        // Skips the call if a load is already running, if no listener is set, or if the footer has
        // been hidden with setMoreViewVisibility.
        if (loading || loadListener == null || moreView.getVisibility() != VISIBLE) {
            return;
        }
        loading = true;
        moreView.setText(R.string.refresh_loading);
        loadListener.onLoad();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A drag counts only if it starts with the first row (the header) visible;
                // otherwise startY is cleared.
                startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (startY < 0 && getFirstVisiblePosition() == 0) {
                    // A gesture that began mid-list starts tracking once the list has scrolled
                    // back to its top.
                    startY = ev.getY();
                }
                if (startY >= 0 && state != REFRESHING) {
                    // Halving the finger distance adds resistance: a 200 px drag reveals 100 px.
                    int pull = (int) ((ev.getY() - startY) / 2);
                    if (pull > 0) {
                        // With headHeight 96, a pull of 100 gives RELEASE and a pull of 50 gives
                        // PULL; an upward move (pull ≤ 0) changes nothing.
                        state = pull >= headHeight ? RELEASE : PULL;
                        headView.setText(state == RELEASE ? R.string.refresh_release : R.string.refresh_pull);
                        // Padding runs from -headHeight (hidden) up to +headHeight at most. With
                        // headHeight 96, a pull of 300 is capped to a padding of 96.
                        headView.setPadding(0, Math.min(pull, 2 * headHeight) - headHeight, 0, 0);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // UP and CANCEL both end the drag. Only RELEASE starts a refresh; a short PULL
                // springs back through onRefreshComplete, which also clears the loading flag.
                startY = -1;
                if (state == RELEASE) {
                    state = REFRESHING;
                    headView.setText(R.string.refresh_loading);
                    headView.setPadding(0, 0, 0, 0);
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (state == PULL) {
                    onRefreshComplete();
                }
                break;
        }
        // The event always goes on to ListView, so normal scrolling keeps working during a pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer, so this auto-loads when scrolling stops with
        // the footer row on screen.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            load();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
