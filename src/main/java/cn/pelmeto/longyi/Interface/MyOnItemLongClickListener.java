/*
 * Callback that reports a long-pressed view together with its item position.
 */
package cn.pelmeto.longyi.Interface;

import android.view.View;

/**
 * 按钮长按事件需要的方法
 */
public interface MyOnItemLongClickListener {
    public void OnItemLongClickListener(View view, int postion);

}
