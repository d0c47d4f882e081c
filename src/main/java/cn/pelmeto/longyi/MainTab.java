/*
 * Lists the fleet build's bottom tabs. Each constant ties a menu permission code to a label string
 * resource, an icon drawable and the page class. values() returns them in declaration order:
 * dashboard, guard, apps, route, service.
 */
package cn.pelmeto.longyi;

import cn.pelmeto.longyi.apps.servicecentre.Fragment_ServiceList;
import cn.pelmeto.longyi.fragment.DashBoardFragment;
import cn.pelmeto.longyi.fragment.Fragment_Route;
import cn.pelmeto.longyi.fragment.NewengryActivity;
import cn.pelmeto.longyi.v2.views.vehicles.IndexFragment;

/**
 * 车队版底部Tab：菜单权限编码、名称、图标、页面
 */
public enum MainTab {

    LONGYI_DASHBOARD("longyi_dashboard", R.string.main_tab_dashboard, R.drawable.tab_icon_dashboard, DashBoardFragment.class),

    LONGYI_GUARD("longyi_guard", R.string.main_tab_guard, R.drawable.tab_icon_guard, NewengryActivity.class),

    // 车辆应用菜单，同属监控权限，入口按longyi_guard下的权限列出
    LONGYI_APPS("longyi_guard", R.string.main_tab_apps, R.drawable.tab_icon_apps, IndexFragment.class),

    LONGYI_ROUTE("longyi_route", R.string.main_tab_route, R.drawable.tab_icon_route, Fragment_Route.class),

    LONGYI_SERVICE("longyi_service", R.string.main_tab_service, R.drawable.tab_icon_service, Fragment_ServiceList.class);

    /**
     * The same value "longyi_guard" sits on both LONGYI_GUARD and LONGYI_APPS, so this code alone
     * does not identify one tab and cannot serve as a unique key.
     */
    private String menuCode;
    private int resName;
    private int resIcon;
    private Class<?> clz;

    MainTab(String menuCode, int resName, int resIcon, Class<?> clz) {
        this.menuCode = menuCode;
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public int getResName() {
        return resName;
    }

    public int getResIcon() {
        return resIcon;
    }

    public Class<?> getClz() {
        return clz;
    }
}
