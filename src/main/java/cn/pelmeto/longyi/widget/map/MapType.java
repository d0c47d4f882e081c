/*
 * Map providers that MapTools.getMapType chooses between, used by KingLongMap and KingLongLocation
 * to pick their implementations.
 */
package cn.pelmeto.longyi.widget.map;

public enum MapType {
    Baidu,
    Google
}
