/*
 * Source coordinate systems for convert; BaiduWrap looks up Baidu's CoordType constant with the
 * same name.
 */
package cn.pelmeto.longyi.widget.map;

public enum KingLongCoordType {
    GPS,
    COMMON
}
