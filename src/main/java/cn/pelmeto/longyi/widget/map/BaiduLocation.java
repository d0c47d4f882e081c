/*
 * Baidu-backed location provider that turns Baidu location fixes into KLLocation objects for a
 * KingLongLocationListener. Calls must run in order: initialize sets up the map SDK, init creates
 * and configures the LocationClient, initLocation registers the listener and starts updates, and
 * releaseLocation stops them. The client and listener fields are shared across these calls, so
 * initLocation or releaseLocation before init fail on a null client.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

public class BaiduLocation implements ILocation {
    LocationClient mLocationClient;
    BDLocationListener bdLocationListener;
    Context context;
    public BaiduLocation(Context context){
        this.context = context;
    }
    @Override
    public void initialize() {
        SDKInitializer.initialize(context);
    }

    @Override
    public void init() {
        mLocationClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // Interval between location requests, 5000 ms.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
    }

    @Override
    public void initLocation(final KingLongLocationListener listener) {
        bdLocationListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // With a null listener every fix is dropped; only latitude, longitude, radius and
                // direction are copied across.
                if(listener != null){
                    KLLocation location = new KLLocation();
                    location.setLatitude(bdLocation.getLatitude());
                    location.setLongitude(bdLocation.getLongitude());
                    location.setRadius(bdLocation.getRadius());
                    location.setDirection(bdLocation.getDirection());
                    listener.onReceiveLocation(location);
                }
            }
        };
        // The field holds only the latest listener, so releaseLocation unregisters just that one;
        // a second initLocation without a release in between leaves the first listener registered.
        mLocationClient.registerLocationListener(bdLocationListener);
        mLocationClient.start();
    }

    @Override
    public void releaseLocation() {
        // Updates are stopped before the listener is unregistered.
        mLocationClient.stop();
        mLocationClient.unRegisterLocationListener(bdLocationListener);
    }
}
