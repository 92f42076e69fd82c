/*
 * Wraps Android SharedPreferences as string setters and getters over three preference files.
 * "QUIZ" holds course results, "UPDATEFLAG" holds caller-keyed flags, and "USER" holds the user
 * name, two token values, FTU flags and notification data. Each call opens its file through the
 * given Context, so the class keeps no state apart from the mode. Getters return null for a key
 * that was never written. Setters save with commit(), which writes synchronously on the calling
 * thread, and its boolean result is not checked.
 */
package com.lorrelio.islamicquiz.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    /**
     * Shared preferences mode
     */
    int PRIVATE_MODE = 0;

    // =================== QUIZ =======================//
    public void setCourseResults(Context context, String performance, String course, String score) {
        // Each call writes three keys. For course "math", performance goes under "math" and the
        // score under "mathscore", and "courseName" is overwritten with "math". So "courseName"
        // only ever holds the most recently saved course.
        SharedPreferences pref = context.getSharedPreferences("QUIZ", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(course, performance); // Storing string
        editor.putString("courseName", course); // Storing string
        editor.putString(course + "score", score); // Storing string
        editor.commit(); // commit changes
    }

    /**
     * The key is a course name; the value returned is the performance string saved for it by
     * setCourseResults.
     */
    public String getCourseResults(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("QUIZ", PRIVATE_MODE);
        return pref.getString(key, null);
    }

    /**
     * Returns the course most recently passed to setCourseResults.
     */
    public String getCourseName(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("QUIZ", PRIVATE_MODE);
        return pref.getString("courseName", null);
    }

    /**
     * Appends "score" to the key the same way setCourseResults does, so "math" reads "mathscore".
     */
    public String getCourseScore(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("QUIZ", PRIVATE_MODE);
        return pref.getString(key + "score", null);
    }

    // ################## UPDATEFLAG #####################

    public void setupdateFlag(Context context, String key, String value) {
        // A separate file keeps these caller-chosen keys apart from the fixed keys in "USER" and
        // "QUIZ".
        SharedPreferences pref = context.getSharedPreferences("UPDATEFLAG", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value); // Storing string
        editor.commit(); // commit changes
    }

    public String getupdateFlag(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("UPDATEFLAG", PRIVATE_MODE);
        return pref.getString(key, null);
    }

    // ################## USER #####################

    public void setUser(Context context, String result) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("username", result); // Storing string
        editor.commit(); // commit changes
    }

    public String getUser(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        return pref.getString("username", null);
    }

    //#################GET TOKEN ############

    public void setGetToken(Context context, String result) {
        // Stored under "yestotaketoken", which getToken reads back.
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("yestotaketoken", result); // Storing string
        editor.commit(); // commit changes
    }

    public String getToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        return pref.getString("yestotaketoken", null);
    }


    //#################FCM TOKEN ############

    public void setCurrentFCMToken(Context context, String result) {
        // Stored in the same "USER" file as the user name, under "FCMTOKEN".
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("FCMTOKEN", result); // Storing string
        editor.commit(); // commit changes
    }

    public String getCurrentFCMToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        return pref.getString("FCMTOKEN", null);
    }

    // ############### FTU #####################
    public void setFtu(Context context, String key, String result) {
        // The caller's key shares the "USER" file with fixed keys. A key of "username",
        // "yestotaketoken", "FCMTOKEN" or "notification" would overwrite that value.
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, result); // Storing string
        editor.commit(); // commit changes
    }

    public String getFtu(Context context, String key) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        return pref.getString(key, null);
    }
    /**
     * Each call replaces the stored value; only the latest notification string is kept.
     */
    public void setNotificationData(Context context, String result) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("notification", result); // Storing string
        editor.commit(); // commit changes
    }
    public String getNotificationData(Context context) {
        SharedPreferences pref = context.getSharedPreferences("USER", PRIVATE_MODE);
        return pref.getString("notification", null);
    }
}
