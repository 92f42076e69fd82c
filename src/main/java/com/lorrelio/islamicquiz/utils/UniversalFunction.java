/*
 * Gathers app-wide helpers: request-code constants, static fields shared across screens, a loading
 * dialog with a safety timeout, a retry counter, and checks for text input, permissions and
 * connectivity. createGenericProgressDialog first dismisses any earlier dialog, then starts a
 * 120-second CountDownTimer and shows a new spinner that the user cannot cancel.
 * disposeGenericProgressDialog cancels that timer and dismisses the dialog, and the timer calls it
 * itself when time runs out. The static fields live for the whole process, so every screen reads
 * and writes the same values.
 */
package com.lorrelio.islamicquiz.utils;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.EditText;

public class UniversalFunction {
    public static final int REQUEST_ACCOUNT_PICKER = 1000;
    public static final int REQUEST_AUTHORIZATION = 1001;
    public static final int REQUEST_GOOGLE_PLAY_SERVICES = 1002;
    public static final int REQUEST_PERMISSION_GET_ACCOUNTS = 1003;
    // how many times a screen asks again for what the server did not give
    public static final int MAX_RETRIES = 3;
    public static String instaLink, rank, sendEmail, lastUpdated, token, getToken;
    public static Boolean isInternet = false, isSubmitCourse = false;
    public static int totalScore;
    // content server root (every Retrofit base URL is built from it) and FCM's legacy send endpoint
    public static String contentServer = "https://content.example/", fcmServer = "https://fcm.googleapis.com/fcm/";
    Context context;
    CountDownTimer countDownTimer;
    private ProgressDialog progressDialogGlobal;
    /**
     * Timeout in milliseconds: 120000 ms is two minutes before the dialog is closed automatically.
     */
    private long timeout = 120000;
    /**
     * Counted per instance and never reset within this class.
     */
    private int retries = 0;

    public UniversalFunction(Context context) {
        this.context = context;

    }

    public void createGenericProgressDialog() {

        if (context != null) {
            // a dialog still showing would lose its only reference
            disposeGenericProgressDialog();
            // checkTimeOut cancels any earlier timer before starting a new one, so at most one
            // timer from this instance can close the dialog.
            checkTimeOut();

            progressDialogGlobal = new ProgressDialog(context);
            progressDialogGlobal.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // With both touch-outside and back cancelling turned off, only
            // disposeGenericProgressDialog or the timer can close the dialog.
            progressDialogGlobal.setCanceledOnTouchOutside(false);
            progressDialogGlobal.setCancelable(false);
            progressDialogGlobal.setMessage("Loading!");
            // show() throws WindowManager.BadTokenException when the context's window is gone, for
            // example after the activity has finished. Catching it leaves only the timer running.
            try {
                progressDialogGlobal.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void checkTimeOut() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        // The tick interval is 1000 ms, but onTick does nothing; only onFinish matters.
        countDownTimer = new CountDownTimer(timeout, 1000) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                disposeGenericProgressDialog();
            }

        }.start();
    }

    /**
     * Null checks let this be called before any dialog or timer exists. dismiss() can throw if the
     * dialog's window is already detached, which is caught.
     */
    public void disposeGenericProgressDialog() {
        if (countDownTimer != null)
            countDownTimer.cancel();
        try {

            if (progressDialogGlobal != null)
                progressDialogGlobal.dismiss();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public boolean canRetry() {
        // Uses post-increment. With MAX_RETRIES 3, the first three calls see 0, 1 and 2 and return
        // true; every later call returns false.
        return retries++ < MAX_RETRIES;
    }

    public boolean isConnectionAvailable(Context context) {
        ConnectivityManager connectivity;
        connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null) {
                // Returns true only when the active network is connected and available. A null
                // ConnectivityManager or no active network gives false.
                if (info.isConnected() && info.isConnectedOrConnecting()
                        && info.isAvailable()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Opens the system Settings details page for this app's own package. The explicit component
     * targets the stock settings activity. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context
     * start it.
     */
    public static void openSettings(Context context) {

        Intent intent = new Intent();
        ComponentName cn = new ComponentName("com.android.settings",
                "com.android.settings.applications.InstalledAppDetails");
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:com.lorrelio.islamicquiz"));
        intent.setComponent(cn);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static boolean isNotEmpty(EditText edt) {
        // Whitespace-only input counts as empty, so "  " returns false.
        if (edt.getText().toString().trim().length() > 0)
            return true;
        return false;
    }
    public static String getString(EditText edt) {
        return edt.getText().toString().trim();
    }

    public static boolean checkPermission(Context mContext, String permission) {
        // Below API 23 this returns true without a check, since permissions there are granted at
        // install time.
        return !isMarshmallow() || ContextCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isMarshmallow() {
        // LOLLIPOP_MR1 is API 22, so "greater than" means API 23 (Marshmallow) and above.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

}
