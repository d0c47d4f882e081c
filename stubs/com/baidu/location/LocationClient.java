// Stand-in for the Baidu Location SDK's LocationClient (not served): delivers the fix it is given (LocationClient.setLocation) to its listeners on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * There is no positioning here. A run sets the current fix with {@link #setLocation}; start()
 * delivers that fix (if any) to the registered listeners, and every started client delivers each
 * later fix. Deliveries are posted to the main looper; a client stopped before then delivers
 * nothing. The scan span is kept but not used as a timer.
 */
public class LocationClient {
    private static final Object LOCK = new Object();
    private static BDLocation currentFix;
    private static final List<LocationClient> startedClients = new ArrayList<LocationClient>();

    /** Sets the fix that started clients deliver now and on later start() calls; null clears it. */
    public static void setLocation(BDLocation fix) {
        List<LocationClient> clients;
        synchronized (LOCK) {
            currentFix = fix;
            clients = new ArrayList<LocationClient>(startedClients);
        }
        if (fix != null) {
            for (LocationClient client : clients) {
                client.deliver(fix);
            }
        }
    }

    public final Context context;
    public LocationClientOption option;
    public final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    public volatile boolean started;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
        this.context = context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void start() {
        BDLocation fix;
        synchronized (LOCK) {
            started = true;
            if (!startedClients.contains(this)) {
                startedClients.add(this);
            }
            fix = currentFix;
        }
        if (fix != null) {
            deliver(fix);
        }
    }

    public void stop() {
        synchronized (LOCK) {
            started = false;
            startedClients.remove(this);
        }
    }

    private void deliver(final BDLocation fix) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                List<BDLocationListener> targets;
                synchronized (listeners) {
                    targets = new ArrayList<BDLocationListener>(listeners);
                }
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(fix);
                }
            }
        });
    }
}
