/*
 * One page of results; rows stays null until it is set or filled by deserialisation.
 */
package cn.pelmeto.longyi.v2.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 一页数据：rows为该页的条目
 */
public class PageBean<T> implements Serializable {
    List<T> rows;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }
}
