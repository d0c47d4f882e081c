/*
 * Mutable row bean holding title, content and info strings. Only title has a getter, so content
 * and info can only be set through this class.
 */
package cn.pelmeto.longyi.newEngry;

/**
 * 分组列表的一行：分组标题、项目名称和值（TitledListAdapter直接读取content和info）
 */
public class ListViewEntry {
    String title;
    String content;
    String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
