/*
 * Adapter base whose context comes from a Callback host at construction. The callback is kept for
 * subclasses.
 */
package cn.pelmeto.longyi.v2.base.adapter;

import android.content.Context;

/**
 * 由宿主（Callback）提供上下文的RecyclerView适配器
 */
public abstract class BaseGeneralRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {
    protected Callback mCallBack;

    public BaseGeneralRecyclerAdapter(Callback callback, int mode) {
        // The callback must be non-null; its getContext is read once, here.
        super(callback.getContext(), mode);
        mCallBack = callback;
    }

    public interface Callback {
        Context getContext();
    }
}
