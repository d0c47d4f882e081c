/*
 * Marker click callback; BaiduWrap returns its boolean to the Baidu map and passes a marker
 * carrying only extra info.
 */
package cn.pelmeto.longyi.widget.map;

public interface OnKingLongMarkerClickListener {
    boolean onMarkerClick(KingLongMarker marker);
}
