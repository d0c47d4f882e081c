/*
 * Single-method callback for switching to a view identified by a view name and a class id string.
 */
package cn.pelmeto.longyi.base;

/**
 * 改变view 接口，不同控件中使用fragment，通过接口的方式跳转
 * */
public interface IChangeView {
	void changeView(String viewname, String classid);
}
