/*
 * Defines the after-sales build's three bottom tabs. Each one pairs a label string resource, an
 * icon drawable and the page class to show. values() returns them in declaration order: vehicle,
 * fault, then service. Unlike MainTab, these carry no menu permission code.
 */
package cn.pelmeto.longyi;

import cn.pelmeto.longyi.apps.servicecentre.Fragment_ServiceList;
import cn.pelmeto.longyi.fragment.AftersaleFragment;
import cn.pelmeto.longyi.fragment.FaultQueryFragment;

/**
 * 售后版底部Tab：名称、图标、页面（全部显示）
 */
public enum AftersaleMainTab {

    AFTERSALE_VEHICLE(R.string.aftersale_tab_vehicle, R.drawable.tab_icon_guard, AftersaleFragment.class),

    AFTERSALE_FAULT(R.string.aftersale_tab_fault, R.drawable.tab_icon_fault, FaultQueryFragment.class),

    AFTERSALE_SERVICE(R.string.main_tab_service, R.drawable.tab_icon_service, Fragment_ServiceList.class);

    private int resName;
    private int resIcon;
    private Class<?> clz;

    AftersaleMainTab(int resName, int resIcon, Class<?> clz) {
        this.resName = resName;
        this.resIcon = resIcon;
        this.clz = clz;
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
