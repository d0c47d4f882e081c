/*
 * Callback fired once the map is ready; GoogleWrap calls it from onMapReady.
 */
package cn.pelmeto.longyi.widget.map;

public interface IMapOnReady {
    void OnReady();
}
