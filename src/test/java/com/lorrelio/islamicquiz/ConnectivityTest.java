/*
 * Robolectric tests of how ShowHadeesActivity reacts to connectivity changes.
 */
package com.lorrelio.islamicquiz;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

public class ConnectivityTest extends WithServer {

    /**
     * Sets a Wi-Fi network's state on the shadow ConnectivityManager and broadcasts
     * CONNECTIVITY_ACTION. The waitFor call returns at once but lets queued work run before the
     * assertions.
     */
    private static void network(boolean connected) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> true);
    }

    /**
     * The result is non-zero exactly when FLAG_NOT_TOUCHABLE is set on the window.
     */
    private static int touchFlag(ShowHadeesActivity activity) {
        return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
    }

    @Test
    public void offlineBlocksTouchesUnderASnackbarUntilOnlineAgain() throws Exception {
        ShowHadeesActivity activity = Robolectric.setupActivity(ShowHadeesActivity.class);
        View root = activity.findViewById(R.id.cl_hadees);

        // Going offline must block touches, turn the root gray and show the snackbar text. Coming
        // back online must clear the flag and restore the layout_background drawable.
        network(false);
        assertNotEquals(0, touchFlag(activity));
        assertEquals(Color.GRAY, ((ColorDrawable) root.getBackground()).getColor());
        assertEquals("Sorry! Not connected to internet", text(root, android.support.design.R.id.snackbar_text));

        network(true);
        assertEquals(0, touchFlag(activity));
        assertEquals(R.drawable.layout_background, shadowOf(root.getBackground()).getCreatedFromResId());
    }

    @Test
    public void aScreenNoLongerShownIsLeftAlone() throws Exception {
        ActivityController<ShowHadeesActivity> controller = Robolectric.buildActivity(ShowHadeesActivity.class).setup();
        // The paused screen must keep its touch flag clear, even after going offline.
        controller.pause();
        network(false);
        assertEquals(0, touchFlag(controller.get()));
    }
}
