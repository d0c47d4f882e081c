/*
 * Callback that reports a clicked view together with its item position.
 */
package cn.pelmeto.longyi.Interface;

import android.view.View;

/**
 * 按钮点击事件需要的方法
 */
public interface MyOnItemClickListener {
    public void OnItemClickListener(View view, int postion);

}
