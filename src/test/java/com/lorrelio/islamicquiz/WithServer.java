package com.lorrelio.islamicquiz;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorrelio.islamicquiz.stub.ContentServer;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

// starts the stand-in server on this machine and points the app's settings at it
@RunWith(RobolectricTestRunner.class)
public abstract class WithServer {
    protected ContentServer server;
    // every player the app creates, in order
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so url() is read only after creation.
        server = new ContentServer(0);
        server.start();
        UniversalFunction.contentServer = server.url();
        UniversalFunction.fcmServer = server.url() + "fcm/";
        // what a device's decoder would find in the app's tap sound and the server's audio
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.lorrelio.islamicquiz/" + R.raw.tap), new ShadowMediaPlayer.MediaInfo(100, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.url() + "audio/silence.wav"), new ShadowMediaPlayer.MediaInfo(200, 0));
        // like a device's player, a call that the player's state does not allow throws
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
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
            // "\\A" makes the whole body one token; an empty body makes next() throw
            // NoSuchElementException.
            return answer.useDelimiter("\\A").next();
        }
    }

    // opens the screen with the server lacking its file: it asks again a few times, then no more
    public <T extends Activity> T openWithoutItsFile(Class<T> screen, Intent intent) throws Exception {
        // No such folder exists under the server's data, so every request gets a 404 and is
        // recorded in missing.
        UniversalFunction.contentServer = server.url() + "gone/";
        server.missing.clear();
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // The first request plus MAX_RETRIES retries; with 3 retries that is 4 requests.
        waitFor(() -> server.missing.size() >= 1 + UniversalFunction.MAX_RETRIES);
        // Extra looper turns give any further retry time to arrive before the exact count is
        // checked.
        for (int i = 0; i < 20; i++) waitFor(() -> true);
        assertEquals(1 + UniversalFunction.MAX_RETRIES, server.missing.size());
        return activity;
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
        // The deadline is 10 seconds of wall time, while each turn moves the looper's clock by
        // only 20 ms.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // The pause lets the server and other background threads make progress between turns.
            Thread.sleep(20);
        }
    }
}
