/*
 * Robolectric tests that drive TasbeehActivity through its views, dialogs and menu against the
 * local content server that WithServer starts before each test. They tap views and then read
 * TextViews back with text(). Anything that loads asynchronously, such as the first-use tutorial
 * and the tasbeeh list, is awaited with waitFor, which runs the main looper until a condition
 * holds. One saved first-use flag, read and written through PrefManager under the key
 * "TasbeehActivity", decides what the screen shows when it opens and what the help menu shows.
 */
package com.lorrelio.islamicquiz;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorrelio.islamicquiz.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TasbeehActivityTest extends WithServer {
    // Robolectric's MediaPlayer.create sets the source of a player it has already marked as set, which a strict player refuses
    @Before
    public void lenientPlayers() {
        // JUnit runs the superclass @Before first, so this replaces WithServer's listener, and
        // players created in this class are neither strict nor added to its players list.
        ShadowMediaPlayer.setCreateListener(null);
    }

    @Test
    public void tapsCountAndTheSwitchAndResetWork() {
        // setupActivity takes the activity through create, start, resume and visible before any
        // view is read.
        TasbeehActivity activity = Robolectric.setupActivity(TasbeehActivity.class);
        assertEquals("99", text(activity, R.id.tv_count99));
        // Thirty-three taps reach the target of 33, so the counter reads 33 / 33 and the total
        // counts one finished round.
        for (int i = 0; i < 33; i++) activity.findViewById(R.id.ll_tap).performClick();
        assertEquals("33 / 33", text(activity, R.id.tv_count));
        assertEquals("Total : 1", text(activity, R.id.tv_total));
        // the target reached, the count starts again
        activity.findViewById(R.id.ll_tap).performClick();
        assertEquals("1 / 33", text(activity, R.id.tv_count));
        // The tap sound has started on activity.mp, which would fail if the player were still
        // idle.
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(activity.mp).getState());

        // The tv_count99 label offers the other target: clicking it moves the target to 99 while
        // keeping the count at 1, and the label then offers 33.
        activity.findViewById(R.id.tv_count99).performClick();
        assertEquals("1 / 99", text(activity, R.id.tv_count));
        assertEquals("33", text(activity, R.id.tv_count99));

        // Refresh clears the count and the total and brings the target back to 33.
        activity.findViewById(R.id.iv_refresh).performClick();
        assertEquals("0 / 33", text(activity, R.id.tv_count));
        assertEquals("Total : 0", text(activity, R.id.tv_total));
        assertEquals("99", text(activity, R.id.tv_count99));
    }

    @Test
    public void aMissingListIsAskedForAFewTimesAndHelpStillOpens() throws Exception {
        // openWithoutItsFile points the content host at a missing path and checks that exactly 1 +
        // MAX_RETRIES requests were made.
        TasbeehActivity activity = openWithoutItsFile(TasbeehActivity.class, null);
        // no tutorial was shown, so none is stored
        shadowOf(activity).clickMenuItem(R.id.help);
        // With no first-use flag stored, help opens the list dialog, while the last test shows
        // that once the flag is stored it opens ftuDialog instead.
        assertTrue(activity.dialog.isShowing());
    }

    @Test
    public void firstUseWalksTheTutorialThenTheListChoosesTheTasbeeh() throws Exception {
        final TasbeehActivity activity = Robolectric.setupActivity(TasbeehActivity.class);
        // The tutorial dialog does not exist straight after setup, so the test waits until it is
        // built and showing.
        waitFor(() -> activity.ftuDialog != null && activity.ftuDialog.isShowing());
        assertEquals("SubhanAllah", text(activity, R.id.tv_selectedTasbeeh));

        activity.ftuDialog.findViewById(R.id.btn_next).performClick();
        assertFalse(activity.dialog.isShowing());
        // Each following step's button only appears after the previous click, so the test waits
        // for it before clicking.
        waitFor(() -> activity.ftuDialog.findViewById(R.id.btn_next2) != null);
        activity.ftuDialog.findViewById(R.id.btn_next2).performClick();
        waitFor(() -> activity.ftuDialog.findViewById(R.id.btn_next3) != null);
        activity.ftuDialog.findViewById(R.id.btn_next3).performClick();
        // Finishing the third step saves the flag as "true", closes the tutorial and brings the
        // list dialog back.
        assertEquals("true", new PrefManager().getFtu(activity, "TasbeehActivity"));
        assertFalse(activity.ftuDialog.isShowing());
        assertTrue(activity.dialog.isShowing());

        final RecyclerView list = activity.dialog.findViewById(R.id.rv_tasbeeh);
        // The three rows are loaded from the server after the dialog opens, so the test waits
        // until the RecyclerView holds all of them.
        waitFor(() -> list.getChildCount() == 3);
        TextView desc = list.getChildAt(0).findViewById(R.id.tv_desc);
        assertEquals("Allah paak hai", desc.getText().toString());
        // tv_english switches the descriptions from the default text to the English text.
        activity.dialog.findViewById(R.id.tv_english).performClick();
        waitFor(() -> desc.getText().toString().equals("Glory be to Allah"));
        float size = desc.getTextSize();
        // tv_inc enlarges the description text, which is checked against the size read before the
        // click.
        activity.dialog.findViewById(R.id.tv_inc).performClick();
        waitFor(() -> desc.getTextSize() > size);
        // the entry without Arabic hides that line
        assertEquals(android.view.View.GONE, list.getChildAt(2).findViewById(R.id.tv_arabic).getVisibility());

        // Picking the second row sets it as the selected tasbeeh and closes the dialog.
        list.getChildAt(1).performClick();
        assertEquals("Alhamdulillah", text(activity, R.id.tv_selectedTasbeeh));
        assertFalse(activity.dialog.isShowing());
    }

    @Test
    public void afterTheTutorialOnlyTheHelpMenuShowsItAgain() throws Exception {
        // Storing the flag before launch skips the tutorial: the list dialog opens on its own and
        // ftuDialog stays null until help is chosen.
        new PrefManager().setFtu(org.robolectric.RuntimeEnvironment.getApplication(), "TasbeehActivity", "true");
        final TasbeehActivity activity = Robolectric.setupActivity(TasbeehActivity.class);
        waitFor(() -> activity.dialog.isShowing());
        assertNull(activity.ftuDialog);

        shadowOf(activity).clickMenuItem(R.id.help);
        assertTrue(activity.ftuDialog.isShowing());
    }
}
