package com.lorrelio.islamicquiz;

import android.os.Looper;

import com.lorrelio.islamicquiz.stub.ContentServer;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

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

    // runs the main looper until the condition holds (Retrofit and Picasso answer on it)
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) fail("timed out");
            Thread.sleep(20);
        }
    }
}
