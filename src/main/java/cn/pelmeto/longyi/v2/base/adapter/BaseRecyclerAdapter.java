/*
 * Adapter base that keeps the item list, builds an optional footer row and forwards taps. In
 * ONLY_FOOTER mode a non-empty list gets one extra last row showing the load state. Subclasses
 * create and bind only the data rows, while the add, clear and setState calls redraw the whole
 * list.
 */
package cn.pelmeto.longyi.v2.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import cn.pelmeto.longyi.R;

/**
 * RecyclerView适配器基类：数据列表、条目点击，mode为ONLY_FOOTER时末尾有加载状态行
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int NEITHER = 0;
    /**
     * hasFooter checks only for this value, so any other mode means no footer.
     */
    public static final int ONLY_FOOTER = 2;

    /** 没有更多数据 */
    public static final int STATE_NO_MORE = 1;
    /** 还有下一页，正在加载 */
    public static final int STATE_LOAD_MORE = 2;
    /** 已到末尾，没有更多数据 */
    public static final int STATE_NO_DATA = 8;

    /**
     * Negative so it cannot collide with 0, the type every data row reports.
     */
    private static final int VIEW_TYPE_FOOTER = -2;

    protected Context mContext;
    protected List<T> mItems = new ArrayList<>();
    private final int BEHAVIOR_MODE;
    /**
     * Starts as loading, so a fresh footer reads "loading" until setState changes it.
     */
    private int mState = STATE_LOAD_MORE;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(Context context, int mode) {
        this.mContext = context;
        this.BEHAVIOR_MODE = mode;
    }

    protected abstract RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int type);

    protected abstract void onBindDefaultViewHolder(RecyclerView.ViewHolder holder, T item, int position);

    private boolean hasFooter() {
        // An empty list shows no footer at all, only nothing.
        return BEHAVIOR_MODE == ONLY_FOOTER && mItems.size() > 0;
    }

    @Override
    public int getItemCount() {
        // Example: 20 items in ONLY_FOOTER mode give 21.
        return mItems.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Without a footer, position == size is never asked for, so every row gets type 0.
        return position == mItems.size() ? VIEW_TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_FOOTER) {
            // The footer is built in code with no layout file. The padding is in pixels.
            TextView footer = new TextView(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            footer.setGravity(Gravity.CENTER);
            footer.setPadding(0, 24, 0, 24);
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateDefaultViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == VIEW_TYPE_FOOTER) {
            ((TextView) holder.itemView).setText(mState == STATE_LOAD_MORE
                    ? R.string.list_loading : R.string.list_no_more);
            return;
        }
        onBindDefaultViewHolder(holder, mItems.get(position), position);
        // The position is read when the row is tapped, not when it was bound, so the listener
        // stays right after the list shifts. NO_POSITION, meaning the row is being removed, is
        // skipped. The id is whatever the holder reports; RecyclerView gives -1 unless stable ids
        // are on.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION)
                    onItemClickListener.onItemClick(pos, holder.getItemId());
            }
        });
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    public void addItem(T item) {
        mItems.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        if (items != null)
            mItems.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mItems.clear();
        // Resets the footer to loading, so a refresh starts with the loading text again.
        mState = STATE_LOAD_MORE;
        notifyDataSetChanged();
    }

    /** 设置末尾加载状态，isUpdate为true时刷新 */
    public void setState(int state, boolean isUpdate) {
        // With isUpdate false, the caller can set the state now and redraw later.
        mState = state;
        if (isUpdate)
            notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, long id);
    }
}
