/*
 * Tree node pairing a menu code with child nodes keyed by string. Both constructors create an
 * empty child map, so getChildren is non-null unless setChildren receives null. The getter returns
 * the live map, so callers change the tree through it.
 */
package cn.pelmeto.longyi.base;

import java.util.HashMap;

public class MenuRole {
	String menuCode;
	HashMap<String, MenuRole> children;

	public MenuRole() {
		children = new HashMap<String, MenuRole>();
	}

	public MenuRole(String menuCode) {
		this.menuCode = menuCode;
		children = new HashMap<String, MenuRole>();
	}

	public void setMenuCode(String menuCode) {
		this.menuCode = menuCode;
	}

	public String getMenuCode() {
		return menuCode;
	}

	public HashMap<String, MenuRole> getChildren() {
		return children;
	}

	public void setChildren(HashMap<String, MenuRole> children) {
		this.children = children;
	}

}
