/*
 * SwipeRefreshLayout that is its own refresh listener and also watches its RecyclerView child for
 * scrolling to the bottom. A pull calls the listener's onRefreshing. A downward scroll that shows
 * the last row calls onLoadMore, unless loading is disabled or already under way. The listener
 * must call onComplete after each refresh or load, because mIsOnLoading blocks both paths until
 * then.
 */
package cn.pelmeto.longyi.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下拉刷新、滑到底部加载更多的RecyclerView容器
 */
public class RecyclerRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {
    private RecyclerView mRecycleView;
    private SuperRefreshLayoutListener listener;
    /**
     * True from the start of a load-more until onComplete.
     */
    private boolean mIsOnLoading = false;
    /**
     * Only setCanLoadMore changes it; a refresh does not turn it back on.
     */
    private boolean mCanLoadMore = true;

    public RecyclerRefreshLayout(Context context) {
        this(context, null);
    }

    public RecyclerRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnRefreshListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Children are not yet attached in the constructor, so the list is found on layout. If
        // none is found, the search runs again on every layout.
        if (mRecycleView == null)
            getRecycleView();
    }

    private void getRecycleView() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            // Only the first RecyclerView among the direct children is used.
            if (view instanceof RecyclerView) {
                mRecycleView = (RecyclerView) view;
                mRecycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        // Only downward scrolls count, so a list too short to scroll never loads
                        // more.
                        if (dy > 0 && isScrollBottom())
                            loadData();
                    }
                });
                return;
            }
        }
    }

    /** 最后一项已露出 */
    private boolean isScrollBottom() {
        RecyclerView.LayoutManager lm = mRecycleView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager) || mRecycleView.getAdapter() == null)
            return false;
        // Example: 20 rows plus a footer make 21 items, so last visible index 20 ≥ 20 counts as
        // the bottom.
        return ((LinearLayoutManager) lm).findLastVisibleItemPosition()
                >= mRecycleView.getAdapter().getItemCount() - 1;
    }

    private void loadData() {
        // No load-more starts while the pull spinner is showing.
        if (listener != null && mCanLoadMore && !mIsOnLoading && !isRefreshing()) {
            mIsOnLoading = true;
            listener.onLoadMore();
        }
    }

    @Override
    public void onRefresh() {
        if (listener != null && !mIsOnLoading) {
            listener.onRefreshing();
        } else {
            // A pull during a load-more, or with no listener, just hides the spinner.
            setRefreshing(false);
        }
    }

    /** 刷新或加载结束 */
    public void onComplete() {
        mIsOnLoading = false;
        setRefreshing(false);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.mCanLoadMore = canLoadMore;
    }

    public void setSuperRefreshLayoutListener(SuperRefreshLayoutListener listener) {
        this.listener = listener;
    }

    public interface SuperRefreshLayoutListener {
        void onRefreshing();

        void onLoadMore();
    }
}
