/*
 * Receives each location fix after the provider has converted it to a KLLocation.
 */
package cn.pelmeto.longyi.widget.map;

public interface KingLongLocationListener {
    void onReceiveLocation(KLLocation location);
}
