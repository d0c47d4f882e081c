/*
 * Google-side location provider that keeps the context, the map wrapper and its GoogleMap; its
 * four ILocation methods have empty bodies, so it delivers no locations.
 */
package cn.pelmeto.longyi.widget.map;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;

public class GoogleLocation implements ILocation {



    Context context;
    GoogleMap googleMap;
    IMap iMap;
    public GoogleLocation(Context context, IMap iMap){
        this.context = context;
        this.iMap = iMap;
        // The cast requires a GoogleWrap, and the map is null unless that wrapper's map was
        // already ready at construction.
        googleMap = ((GoogleWrap)iMap).getGoogleMap();
    }

    @Override
    public void initialize() {

    }

    @Override
    public void init() {

    }

    @Override
    public void initLocation(final KingLongLocationListener listener) {

    }

    @Override
    public void releaseLocation() {

    }
}
