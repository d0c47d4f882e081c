/*
 * Hooks for a host to start and release location updates.
 */
package cn.pelmeto.longyi.base.lyinterface;

/**
 * 地图页面的定位回调，由宿主Activity实现
 */
public interface MapCallbacks {
    void initLocation();

    void releaseLocation();
}
