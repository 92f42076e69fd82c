/*
 * Rechecks connectivity on each broadcast and reports the result to a single static listener; the
 * report is skipped while no listener is set.
 */
package com.lorrelio.islamicquiz.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorrelio.islamicquiz.utils.UniversalFunction;

public class ConnectivityReceiver extends BroadcastReceiver {

    /**
     * Static, so one listener is shared across all receiver instances, and assigning a new one
     * replaces the old.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = new UniversalFunction(context).isConnectionAvailable(context);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
