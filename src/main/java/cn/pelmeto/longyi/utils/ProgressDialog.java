/*
 * Wraps one platform progress dialog per context. It is created on first show and reused; it
 * cannot be cancelled by the user, so cancelDialog must be called.
 */
package cn.pelmeto.longyi.utils;

import android.content.Context;

/**
 * 加载中对话框：查询时显示，返回后关闭
 */
public class ProgressDialog {

    private final Context mContext;
    private android.app.ProgressDialog mDialog;

    public ProgressDialog(Context context) {
        mContext = context;
    }

    public void showDialog() {
        // Created lazily and kept, so repeated queries reuse the same dialog.
        if (mDialog == null) {
            mDialog = new android.app.ProgressDialog(mContext);
            mDialog.setMessage("加载中...");
            mDialog.setCancelable(false);
        }
        // Guards against calling show twice while it is already up.
        if (!mDialog.isShowing())
            mDialog.show();
    }

    public void cancelDialog() {
        // Calling this before any show, or twice, does nothing.
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }
}
