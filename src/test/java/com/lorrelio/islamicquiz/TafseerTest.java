/*
 * Checks the tafseer screens, where the list of tafseers opens a player for the chosen id. That
 * player's tracks play, seek and move from the notification, and its MediaPlayers are released
 * when tracks are skipped or the screen is destroyed. openTafseer sets up a player for an id and
 * keeps it and its track list in the fields for the test that follows. players is read by index,
 * with 0 the first track's player.
 */
package com.lorrelio.islamicquiz;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.support.v7.widget.RecyclerView;

import com.lorrelio.islamicquiz.tafseer.AllTafseerActivity;
import com.lorrelio.islamicquiz.tafseer.TafseerListActivity;

import org.junit.Test;

import java.io.IOException;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TafseerTest extends WithServer {
    private AllTafseerActivity player;
    private RecyclerView tracks;

    /**
     * Sets up the player for a tafseer id and returns its controller so a test can drive the
     * lifecycle; both ids used here have two tracks.
     */
    private ActivityController<AllTafseerActivity> openTafseer(String id) throws Exception {
        ActivityController<AllTafseerActivity> controller = Robolectric.buildActivity(AllTafseerActivity.class, new Intent().putExtra("id", id)).setup();
        player = controller.get();
        tracks = player.findViewById(R.id.rv_alltafseerList);
        waitFor(() -> tracks.getChildCount() == 2);
        return controller;
    }

    @Test
    public void aMissingListIsAskedForAFewTimesAndPlayWaitsForIt() throws Exception {
        openWithoutItsFile(TafseerListActivity.class, null);
        // The player for tafseer 2, with no list loaded, must not start on play.
        AllTafseerActivity empty = openWithoutItsFile(AllTafseerActivity.class, new Intent().putExtra("id", "2"));
        empty.play.performClick();
        assertFalse(empty.isPlaying);
    }

    @Test
    public void aTrackThatCannotBeStreamedLeavesThePlayerPaused() throws Exception {
        // Setting this URL as a data source now throws, so a tapped track using it cannot be
        // prepared.
        ShadowMediaPlayer.addException(DataSource.toDataSource(server.url() + "audio/silence.wav"), new IOException("no network"));
        openTafseer("2");
        tracks.getChildAt(0).performClick();
        // The failed track must leave the player paused.
        waitFor(() -> !player.isPlaying);
    }

    @Test
    public void pausedWhileTheTrackPreparesItWaitsForPlay() throws Exception {
        openTafseer("2");
        tracks.getChildAt(0).performClick();
        // Paused before the track is ready, so when the bar becomes enabled the MediaPlayer stays
        // idle until play is tapped again.
        player.play.performClick();
        final SeekBar seekBar = ReflectionHelpers.getField(player, "seekBar");
        waitFor(seekBar::isEnabled);
        assertFalse(players.get(0).isPlaying());
        player.play.performClick();
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void skippedAndLeftTracksReleaseTheirPlayers() throws Exception {
        ActivityController<AllTafseerActivity> controller = openTafseer("1");
        tracks.getChildAt(0).performClick();
        // Tafseer 1, first track: exactly one player exists and it plays.
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // next, and back before the next track is ready
        player.onTrackNext();
        player.onTrackPrevious();
        // Next and previous each make a new player, so three exist, and the third, back on the
        // first track, plays.
        waitFor(() -> players.size() == 3 && players.get(2).isPlaying());
        // The first player is released as soon as next is taken, while the second, skipped during
        // preparing, reaches END only later, hence the wait.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
        waitFor(() -> shadowOf(players.get(1)).getState() == ShadowMediaPlayer.State.END);
        assertEquals("Al-Fatiha Part 1", text(player, R.id.tv_playingName));

        controller.pause().stop().destroy();
        // Destroying the screen releases the player still in use.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(2)).getState());
    }
    @Test
    public void aTafseerPlaysItsOwnTracksDrivenFromTheNotification() throws Exception {
        TafseerListActivity tafseers = Robolectric.setupActivity(TafseerListActivity.class);
        final RecyclerView list = tafseers.findViewById(R.id.rv_tafseerList);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Tafseer Al-Ikhlas", text(list.getChildAt(1), R.id.tv_name));
        // The second tafseer lists 2 as its track count and opens the player with id "2".
        assertEquals("2", text(list.getChildAt(1), R.id.tv_totalItem));
        list.getChildAt(1).performClick();
        Intent open = shadowOf(tafseers).getNextStartedActivity();
        assertEquals("2", open.getStringExtra("id"));

        final AllTafseerActivity player = Robolectric.buildActivity(AllTafseerActivity.class, open).setup().get();
        final RecyclerView tracks = player.findViewById(R.id.rv_alltafseerList);
        waitFor(() -> tracks.getChildCount() == 2);
        assertEquals("Al-Ikhlas Part 1", text(tracks.getChildAt(0), R.id.tv_name));
        assertEquals("Al-Ikhlas Part 2", text(tracks.getChildAt(1), R.id.tv_name));

        tracks.getChildAt(0).performClick();
        assertTrue(player.isPlaying);
        assertEquals("Al-Ikhlas Part 1", text(player, R.id.tv_playingName));
        assertEquals("Al-Ikhlas Part 1", playerNotification().extras.getString("android.text"));
        // The first track has no previous, so action 0 carries no intent.
        assertNull(playerNotification().actions[0].actionIntent);
        // the player's own bar, as onCreate found it; findViewById now finds the hidden one in the first row
        final SeekBar seekBar = ReflectionHelpers.getField(player, "seekBar");
        waitFor(seekBar::isEnabled);

        // a tap, with no drag, moves the audio to where it lands on the bar
        int x = seekBar.getPaddingLeft() + (seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight()) * 3 / 4;
        // x sits three quarters of the way across the bar between its paddings: for a bar 400 wide
        // with 20 padding on each side, x = 20 + 360 * 3 / 4 = 290. A down and an up at the same
        // spot and time make a tap.
        long now = SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2, 0));
        // A tap at three quarters gives 75, so the bar runs from 0 to 100.
        assertEquals(75, seekBar.getProgress());
        // Running the main looper's queued work applies the seek to the MediaPlayer.
        shadowOf(Looper.getMainLooper()).idle();
        // 150 is 75 percent of the track length, so this track lasts 200.
        assertEquals(150, ((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).getCurrentPosition());

        // Next reaches Part 2, the last track, whose next action carries no intent; previous then
        // returns to Part 1, and action 1 pauses.
        tapPlayerAction(2);
        assertEquals("Al-Ikhlas Part 2", text(player, R.id.tv_playingName));
        assertNull(playerNotification().actions[2].actionIntent);
        tapPlayerAction(0);
        assertEquals("Al-Ikhlas Part 1", text(player, R.id.tv_playingName));
        tapPlayerAction(1);
        assertFalse(player.isPlaying);
    }
}
