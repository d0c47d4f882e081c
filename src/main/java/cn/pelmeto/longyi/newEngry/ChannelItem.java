/*
 * Mutable bean for one channel holding an id, a name, a sort order and a selected flag stored as
 * an int. orderId and selected have setters but no getters in this class.
 */
package cn.pelmeto.longyi.newEngry;

/**
 * 实时监控的一个栏目（页）：名称、编号、排序和选中标记
 */
public class ChannelItem {
    private int id;
    private String name;
    private int orderId;
    private int selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }
}
