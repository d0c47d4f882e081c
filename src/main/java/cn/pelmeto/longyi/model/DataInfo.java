/*
 * Pairs a row count with a list of CanBaseInfo rows. The two are set separately, so rowCount need
 * not equal table.size(), and table stays null until set.
 */
package cn.pelmeto.longyi.model;

import java.util.List;

/*
* 数据Info类，包含行数和数据列表
* */
public class DataInfo {
    private int rowCount;
    private List<CanBaseInfo> table;

    public int getRowCount() {
        return rowCount;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public List<CanBaseInfo> getTable() {
        return table;
    }

    public void setTable(List<CanBaseInfo> table) {
        this.table = table;
    }
}
