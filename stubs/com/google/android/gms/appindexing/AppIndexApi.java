// Stand-in for Google App Indexing's AppIndexApi (not served): records the last action started and ended; nothing is sent.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {
    public volatile Action lastStarted;
    public volatile Action lastEnded;

    AppIndexApi() {
    }

    public void start(GoogleApiClient client, Action action) {
        lastStarted = action;
    }

    public void end(GoogleApiClient client, Action action) {
        lastEnded = action;
    }
}
