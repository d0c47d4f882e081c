/*
 * Replaces the WebView's default script alert handling by showing each alert message in a
 * non-cancelable dialog, built on the given context, with a single OK button.
 */
package cn.pelmeto.longyi.newEngry;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.pelmeto.longyi.R;

/**
 * 图表页面的WebChromeClient：页面脚本的alert用本界面的对话框显示
 */
public class WebChromeClientSelf extends WebChromeClient {
    private final Context mContext;

    public WebChromeClientSelf(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        new AlertDialog.Builder(mContext)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .setCancelable(false)
                .show();
        // The result is confirmed at once, before the user taps OK, so the page script resumes
        // immediately; returning true tells the WebView that the alert was handled here.
        result.confirm();
        return true;
    }
}
