/*
 * Shows a demo list of numbered rows with pull-to-refresh and load-more, generated locally in
 * pages of 20. A refresh rebuilds page 1 and turns loading back on. Each load-more appends the
 * next page until four pages exist (rows 1 to 80). After that the adapter is put in its no-data
 * state and further loading is turned off.
 */
package cn.pelmeto.longyi;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.pelmeto.longyi.v2.base.adapter.BaseRecyclerAdapter;
import cn.pelmeto.longyi.widget.RecyclerRefreshLayout;

public class ListActivity extends AppCompatActivity implements RecyclerRefreshLayout.SuperRefreshLayoutListener {
    Context mContext;
    RecyclerRefreshLayout mRefreshLayout;
    RecyclerView mRecyclerView;
    ListAdapter mAdapter;
    int page = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        mContext = this;
        mRefreshLayout = (RecyclerRefreshLayout) findViewById(R.id.refreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new ListAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setSuperRefreshLayoutListener(this);
        mRefreshLayout.setColorSchemeResources(R.color.swiperefresh_color1,
                R.color.swiperefresh_color2, R.color.swiperefresh_color3,
                R.color.swiperefresh_color4);
        // Fills the first page at start-up through the same path a pull-to-refresh uses.
        onRefreshing();
    }

    @Override
    public void onRefreshing() {
        mAdapter.clear();
        mRefreshLayout.setCanLoadMore(true);
        page = 1;
        for (int i = 0; i < page*20; i++) {
            mAdapter.addItem(new ListModel(String.valueOf((i+1))));
        }
        mRefreshLayout.onComplete();
    }

    @Override
    public void onLoadMore() {
        page ++;
        // Pages 2 to 4 add rows; for page 3 the loop runs i from 40 to 59, labelled 41 to 60. The
        // fifth call reaches the else branch.
        if(page<5){
            for (int i = (page-1)*20; i < page*20; i++) {
                mAdapter.addItem(new ListModel(String.valueOf((i+1))));
            }
            mRefreshLayout.onComplete();
        }else{
            // 没有更多数据
            mAdapter.setState(BaseRecyclerAdapter.STATE_NO_DATA, true);
            mRefreshLayout.setCanLoadMore(false);
            mRefreshLayout.onComplete();
        }
    }
}
