/*
 * Single-method callback that carries one untyped Object, so the receiver must cast it to whatever
 * the caller passes.
 */
package cn.pelmeto.longyi.base;

/**
 * 自定义的确认框回调接口
 */
public interface DialogConfirmCallBack {
    void callBack(Object obj);
}
