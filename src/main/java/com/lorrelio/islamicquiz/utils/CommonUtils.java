/*
 * Shows the network state in a snackbar and locks or unlocks touches to match, using the static
 * flag UniversalFunction.isInternet to remember that the offline state was shown.
 */
package com.lorrelio.islamicquiz.utils;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorrelio.islamicquiz.R;

public class CommonUtils {
    public static void showSnack(boolean isConnected, View view, Window window) {
        Snackbar snackbar = null;
        String message;
        if (isConnected) {
            // The flag is true only after an offline message, so a connected call with no earlier
            // loss shows nothing and snackbar stays null.
            if (UniversalFunction.isInternet) {
                message = "Good! Connected to Internet";
                snackbar = Snackbar
                        .make(view, message, Snackbar.LENGTH_LONG);
                window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                view.setBackgroundResource(R.drawable.layout_background);
                UniversalFunction.isInternet = false;

            }
        } else {
            message = "Sorry! Not connected to internet";
            snackbar = Snackbar
                    .make(view, message, Snackbar.LENGTH_INDEFINITE);
            // block touches while offline
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            view.setBackgroundColor(Color.GRAY);
            // Marks the offline state so the next connected call restores touch and background.
            UniversalFunction.isInternet = true;

        }
        if (snackbar != null)
            snackbar.show();
    }
}
