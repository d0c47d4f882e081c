/*
 * Location provider contract, called in order: initialize, init, initLocation, then
 * releaseLocation.
 */
package cn.pelmeto.longyi.widget.map;

public interface ILocation {
    void initialize();
    void init();
    void initLocation(KingLongLocationListener listener);
    void releaseLocation();
}
