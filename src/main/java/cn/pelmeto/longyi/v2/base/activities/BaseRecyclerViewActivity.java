/*
 * Base activity for a pull-to-refresh list. initWidget wires the adapter and makes this activity
 * the refresh layout's listener. initData shows the spinner and calls onRefreshing, which runs the
 * subclass's requestData. A scroll to the bottom calls onLoadMore, which runs the same request.
 * The subclass hands the response to setListData and then must call onLoadingFinish. mIsRefresh
 * carries the refresh-or-append choice from the trigger to setListData.
 */
package cn.pelmeto.longyi.v2.base.activities;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.reflect.Type;
import java.util.List;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.BaseActivity;
import cn.pelmeto.longyi.v2.base.adapter.BaseGeneralRecyclerAdapter;
import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;
import cn.pelmeto.longyi.v2.bean.PageBean;
import cn.pelmeto.longyi.v2.bean.ResultBean;
import cn.pelmeto.longyi.widget.RecyclerRefreshLayout;

/**
 * 下拉刷新的列表页：布局含refreshLayout（RecyclerRefreshLayout）和recyclerView，
 * 子类请求数据后调用setListData和onLoadingFinish
 */
public abstract class BaseRecyclerViewActivity<T> extends BaseActivity implements
        BaseGeneralRecyclerAdapter.Callback, RecyclerRefreshLayout.SuperRefreshLayoutListener {

    protected RecyclerRefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseRecyclerAdapter<T> mAdapter;
    /**
     * True from onRefreshing until onLoadingFinish. setListData clears the list only while it is
     * true.
     */
    protected boolean mIsRefresh;

    /** 返回数据ResultBean<PageBean<T>>的完整类型 */
    protected abstract Type getType();

    protected abstract BaseRecyclerAdapter<T> getRecyclerAdapter();

    protected abstract void requestData();

    @Override
    protected void initWidget() {
        mRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Called once, so the subclass must return a ready, non-null adapter here.
        mAdapter = getRecyclerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
    }

    @Override
    protected void initData() {
        // Setting refreshing in code does not fire the layout's onRefresh, so onRefreshing is
        // called directly.
        mRefreshLayout.setRefreshing(true);
        onRefreshing();
    }

    @Override
    public Context getContext() {
        // Supplies the context that BaseGeneralRecyclerAdapter reads through its Callback.
        return this;
    }

    @Override
    public void onRefreshing() {
        mIsRefresh = true;
        requestData();
    }

    @Override
    public void onLoadMore() {
        mIsRefresh = false;
        requestData();
    }

    /**
     * 刷新时替换列表，否则追加；PageBean不带分页信息，一次返回即全部数据，不再加载更多
     */
    protected void setListData(ResultBean<PageBean<T>> resultBean) {
        if (mIsRefresh) {
            mAdapter.clear();
        }
        // A null result during a refresh leaves the list cleared and empty.
        if (resultBean != null && resultBean.getData() != null) {
            List<T> rows = resultBean.getData().getRows();
            mAdapter.addAll(rows);
        }
        // After any response the footer shows the no-more text, and the layout stops asking for
        // more pages.
        mAdapter.setState(BaseRecyclerAdapter.STATE_NO_MORE, true);
        mRefreshLayout.setCanLoadMore(false);
    }

    protected void onLoadingFinish() {
        // onComplete clears the layout's loading flag. Without it, later pulls are cancelled and
        // bottom scrolls are ignored.
        mIsRefresh = false;
        mRefreshLayout.onComplete();
    }
}
