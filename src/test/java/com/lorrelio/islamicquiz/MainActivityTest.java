/*
 * Exercises the home screen's grid of nine features: which screen each one opens, the two features
 * that show a message or send to the store instead, the update badge, and the loading dialog
 * helper. Each test starts from a freshly set-up home with all nine cells laid out. The feature
 * helper finds a cell by its label, so the tests don't depend on grid order.
 */
package com.lorrelio.islamicquiz;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.lorrelio.islamicquiz.course.CoursesListActivity;
import com.lorrelio.islamicquiz.dua.DuaActivity;
import com.lorrelio.islamicquiz.tafseer.TafseerListActivity;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends WithServer {
    private MainActivity home;
    private GridView grid;

    @Before
    public void openHome() throws Exception {
        home = Robolectric.setupActivity(MainActivity.class);
        grid = home.findViewById(R.id.gv_features);
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 9);
    }

    /**
     * Throws an AssertionError with the name when no laid-out cell carries that label.
     */
    private View feature(String name) {
        for (int i = 0; i < grid.getChildCount(); i++)
            if (text(grid.getChildAt(i), R.id.tv_featureName).equals(name)) return grid.getChildAt(i);
        throw new AssertionError(name);
    }

    @Test
    public void aMissingListIsAskedForAFewTimesOnly() throws Exception {
        openWithoutItsFile(MainActivity.class, null);
    }

    @Test
    public void aSecondLoadingDialogReplacesTheFirst() {
        // Two creates are followed by one dispose, so if the second create had not closed the
        // first dialog, the first would still be showing.
        UniversalFunction loading = new UniversalFunction(home);
        loading.createGenericProgressDialog();
        loading.createGenericProgressDialog();
        loading.disposeGenericProgressDialog();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
    }

    @Test
    public void eachFeatureOpensItsScreen() {
        // The static link starts with this value, and the hadees tests set the same value before
        // they use it.
        assertEquals("https://www.instagram.com/deeniyat/", UniversalFunction.instaLink);
        Object[][] screens = {{"Quiz", CoursesListActivity.class}, {"Hadees", ShowHadeesActivity.class},
                {"Quran", QuranPlayList.class}, {"Tasbeeh", TasbeehActivity.class},
                {"Hayat-Us-Sahaba", HayatUsSahabaActivity.class}, {"Quran-Tafseer", TafseerListActivity.class},
                {"Dua", DuaActivity.class}};
        // getNextStartedActivity removes the intent it returns, so each pass sees only the start
        // caused by its own click.
        for (Object[] screen : screens) {
            feature((String) screen[0]).performClick();
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void hiddenFeatureIsComingSoonAndANewerOneSendsToTheStore() {
        // Namaz only shows the coming-soon toast and starts nothing.
        feature("Namaz").performClick();
        assertEquals("We are working on more Updates please stay tuned..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Seerat opens this app's store page instead of a screen.
        feature("Seerat").performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals("market://details?id=com.lorrelio.islamicquiz", store.getDataString());
    }

    @Test
    public void updateBadgeShowsUntilTheUpdatedFeatureIsOpened() {
        assertEquals(View.VISIBLE, feature("Dua").findViewById(R.id.iv_update).getVisibility());
        assertEquals(View.GONE, feature("Quiz").findViewById(R.id.iv_update).getVisibility());

        feature("Dua").performClick();
        // Asks the adapter for a fresh view of position 6, so the check sees the badge state after
        // the click rather than the old cell; the name check confirms that position 6 is Dua.
        View redrawn = grid.getAdapter().getView(6, null, grid);
        assertEquals("Dua", text(redrawn, R.id.tv_featureName));
        assertEquals(View.GONE, redrawn.findViewById(R.id.iv_update).getVisibility());
    }
}
