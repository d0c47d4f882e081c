/*
 * Shows a web page in a full-screen WebView. Before loading the page URL through
 * Utility.serverUrl, it turns on JavaScript, script-opened windows, DOM storage and database
 * storage, turns off the cache, and installs a custom chrome client.
 */
package cn.pelmeto.longyi.v2.views.services;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.pelmeto.longyi.R;
import cn.pelmeto.longyi.base.Utility;

public class ServiceIndexActivity extends AppCompatActivity {
    WebView webview;
    /**
     * Not used directly; it is passed through Utility.serverUrl before loading.
     */
    String WEB_URL = "https://www.vendor.example/app/client_app/index.html#/index/service";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        webview = (WebView) findViewById(R.id.wv_main);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);//如果内容有交互请设置成true，不建议设置成false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE sends every load to the network rather than reading cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        // DOM storage is needed by pages that use localStorage or sessionStorage, which the
        // hash-routed page address suggests.
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            // Returning true tells the WebView that the app handles this file-chooser request
            // itself.
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                return true;
            }


            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {


            }

            public void openFileChooser(ValueCallback uploadMsgs, String acceptType) {

            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            }
        });
        webview.loadUrl(Utility.serverUrl(WEB_URL));//WEB_URL为String类型，要显示网页的url地址

    }

}
