/*
 * Callback for async loads: onSuccess with the result list, or onError.
 */
package cn.pelmeto.longyi.http;

import java.util.List;

/**
 * 异步加载回调
 */
public interface OnLoadSuccessListener<T> {
    void onSuccess(List<T> list);

    void onError();
}
