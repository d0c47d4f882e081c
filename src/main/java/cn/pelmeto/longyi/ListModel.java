/*
 * Holds the one title string for a row; it is fixed at construction.
 */
package cn.pelmeto.longyi;

/**
 * ListActivity的一行
 */
public class ListModel {
    private String title;

    public ListModel(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
