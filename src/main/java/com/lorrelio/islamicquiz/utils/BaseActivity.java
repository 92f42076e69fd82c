/*
 * Keeps ConnectivityReceiver registered only while a subclass activity is in the foreground,
 * registering in onResume and unregistering in onPause.
 */
package com.lorrelio.islamicquiz.utils;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;

import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;

public class BaseActivity extends AppCompatActivity {

    private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();

    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must mirror the register in onResume; unregistering a receiver that isn't registered
        // throws.
        unregisterReceiver(connectivityReceiver);
    }
}
