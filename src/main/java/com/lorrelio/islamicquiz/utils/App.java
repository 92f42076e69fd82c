/*
 * Sets up process-wide state at startup: on Android O and later it registers the notification
 * channel named by CHANNEL_ID, then stores this Application in a static field so other code can
 * reach it and hand a listener to ConnectivityReceiver.
 */
package com.lorrelio.islamicquiz.utils;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;

public class App extends Application {
    public static final String CHANNEL_ID = "NewAppForegroundServiceRunning";
    /**
     * Stays null until onCreate runs.
     */
    private static App networkConnectivityInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
        networkConnectivityInstance = this;
    }

    public static synchronized App getNetworkConnectivityInstance() {
        return networkConnectivityInstance;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        // Writes a static field, so a later call replaces the earlier listener.
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26 (O); older versions need no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel serviceChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Foreground Service Channel",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(serviceChannel);
        }
    }
}
