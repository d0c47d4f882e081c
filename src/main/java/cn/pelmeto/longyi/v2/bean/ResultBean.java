/*
 * Wraps a response payload; data stays null until it is set or parsed.
 */
package cn.pelmeto.longyi.v2.bean;

import java.io.Serializable;

/**
 * 接口返回结果：data为返回的数据
 */
public class ResultBean<T> implements Serializable {
    T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
