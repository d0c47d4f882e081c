/*
 * Sends JSON POST requests through one static AsyncHttpClient. The relative path is joined to the
 * base address and passed through Utility.serverUrl before sending.
 */
package cn.pelmeto.longyi.v2.api;

import android.content.Context;

import cn.pelmeto.longyi.base.Utility;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.HttpEntity;

/**
 * 龙翼REST接口：以JSON请求体POST到接口地址下的相对路径（协议、主机和端口取自服务器地址设置）
 */
public class LongYiApiClient {
    private static final String BASE_URL = "https://api.vendor.example";
    private static final String CONTENT_TYPE = "application/json";

    /**
     * Shared by every call, so client settings apply to all requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(Context context, String url, HttpEntity entity, ResponseHandlerInterface responseHandler) {
        // The content type is fixed to JSON whatever the entity holds.
        client.post(context, getAbsoluteUrl(url), entity, CONTENT_TYPE, responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return Utility.serverUrl(BASE_URL + relativeUrl);
    }
}
