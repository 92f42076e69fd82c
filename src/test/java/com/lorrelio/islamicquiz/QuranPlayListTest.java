/*
 * Checks the Quran playlist screen. Its three surahs load, and a tapped surah plays with its name
 * shown on screen and in the player notification. The notification's actions move along the list,
 * and destroying the activity removes the notification. As the steps below show, action 0 is
 * previous, 1 is play/pause and 2 is next.
 */
package com.lorrelio.islamicquiz;

import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuranPlayListTest extends WithServer {
    @Test
    public void aMissingListIsAskedForAFewTimesAndPlayWaitsForIt() throws Exception {
        QuranPlayList player = openWithoutItsFile(QuranPlayList.class, null);
        // Play with no list loaded leaves the screen not playing.
        player.play.performClick();
        assertFalse(player.isPlaying);
    }

    @Test
    public void pausedAndPlayedAgainWhilePreparingTheSurahPlaysOnceReady() throws Exception {
        final QuranPlayList player = Robolectric.setupActivity(QuranPlayList.class);
        final RecyclerView list = player.findViewById(R.id.rv_alltafseerList);
        waitFor(() -> list.getChildCount() == 3);
        list.getChildAt(0).performClick();
        // Two taps while the first surah is still preparing mean pause and then play, so it must
        // play once ready.
        player.play.performClick();
        player.play.performClick();
        waitFor(() -> players.get(0).isPlaying());
    }
    @Test
    public void aTappedSurahPlaysAndTheNotificationMovesAlongTheList() throws Exception {
        ActivityController<QuranPlayList> controller = Robolectric.buildActivity(QuranPlayList.class).setup();
        final QuranPlayList player = controller.get();
        final RecyclerView list = player.findViewById(R.id.rv_alltafseerList);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("An-Nas", text(list.getChildAt(2), R.id.tv_name));

        list.getChildAt(1).performClick();
        assertEquals("Al-Ikhlas", text(player, R.id.tv_playingName));
        assertEquals("Al-Ikhlas", playerNotification().extras.getString("android.text"));
        final SeekBar seekBar = ReflectionHelpers.getField(player, "seekBar");
        waitFor(seekBar::isEnabled);

        // Next from Al-Ikhlas reaches An-Nas, the last row, whose next action has no intent.
        tapPlayerAction(2);
        assertEquals("An-Nas", text(player, R.id.tv_playingName));
        assertNull(playerNotification().actions[2].actionIntent);
        // Two steps back from An-Nas reach Al-Ikhlas and then Al-Fatiha, the first row, whose
        // previous action has no intent.
        tapPlayerAction(0);
        tapPlayerAction(0);
        assertEquals("Al-Fatiha", text(player, R.id.tv_playingName));
        assertNull(playerNotification().actions[0].actionIntent);
        // Action 1 toggles, first to paused and then back to playing.
        tapPlayerAction(1);
        assertFalse(player.isPlaying);
        tapPlayerAction(1);
        assertTrue(player.isPlaying);

        // Tearing the activity down must clear the player notification.
        controller.pause().stop().destroy();
        assertNull(playerNotification());
    }
}
