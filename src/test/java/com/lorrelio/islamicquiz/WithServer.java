package com.lorrelio.islamicquiz;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrelio.islamicquiz.stub.ContentServer;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// starts the stand-in server on this machine and points the app's settings at it
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(0);
        server.start();
        UniversalFunction.contentServer = server.url();
        UniversalFunction.fcmServer = server.url() + "fcm/";
        // what a device's decoder would find in the app's tap sound and the server's audio
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lorrelio.islamicquiz/" + R.raw.tap), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "audio/silence.wav"), new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // posts a form to the stand-in server, as the app does
    public String post(String path, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner answer = new Scanner(connection.getInputStream(), "UTF-8")) {
            return answer.useDelimiter("\\A").next();
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    // the player's media notification, and a tap on one of its actions (0 previous, 1 play, 2 next)
    public static Notification playerNotification() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    public static void tapPlayerAction(int action) throws Exception {
        playerNotification().actions[action].actionIntent.send();
        waitFor(() -> true);
    }

    // runs the main looper and the clock until the condition holds (Retrofit and Picasso answer on it, Picasso after a delay)
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(20);
        }
    }
}
