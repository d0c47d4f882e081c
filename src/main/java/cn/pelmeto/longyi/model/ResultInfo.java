/*
 * Generic wrapper whose data list holds one T for each record in a query result.
 */
package cn.pelmeto.longyi.model;

import java.util.List;

/*
* 查询结果Info类：{"data":[数据集...]}，每个数据集为一个T
* */
public class ResultInfo<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
