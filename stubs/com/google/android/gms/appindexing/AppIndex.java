// Stand-in for Google App Indexing's AppIndex (not served): the API name for GoogleApiClient and the one AppIndexApi that records start/end calls.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    private AppIndex() {
    }

    public static final Api API = new Api("AppIndex.API");
    public static final AppIndexApi AppIndexApi = new AppIndexApi();
}
