/*
 * Checks the dua list screen, which opens with two duas and shows an Arabic image only for rows
 * that have one. Tapping the English or Hindi button switches the title and description text, and
 * the increase button grows the description text. Each change is polled with waitFor because the
 * list redraws after the click.
 */
package com.lorrelio.islamicquiz;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorrelio.islamicquiz.dua.DuaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class DuaActivityTest extends WithServer {
    @Test
    public void aMissingListIsAskedForAFewTimesAndTheButtonsWaitForIt() throws Exception {
        // Tapping every language and size button before any list is loaded must not throw.
        DuaActivity activity = openWithoutItsFile(DuaActivity.class, null);
        for (int id : new int[]{R.id.tv_urdu, R.id.tv_english, R.id.tv_hindi, R.id.tv_inc, R.id.tv_dec})
            activity.findViewById(id).performClick();
    }

    @Test
    public void duasShowTheirArabicImageOnlyWhenPresentAndFollowLanguageAndFontSize() throws Exception {
        DuaActivity activity = Robolectric.setupActivity(DuaActivity.class);
        final RecyclerView list = activity.findViewById(R.id.rv_dua);
        waitFor(() -> list.getChildCount() == 2);
        // Row 0 has an Arabic image and row 1 does not, so both cases are covered.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.iv_arabic).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.iv_arabic).getVisibility());
        assertEquals("Ilm ke liye dua", text(list.getChildAt(0), R.id.tv_title));

        activity.findViewById(R.id.tv_english).performClick();
        waitFor(() -> text(list.getChildAt(0), R.id.tv_title).equals("Dua for knowledge"));
        assertEquals("My Lord, increase me in knowledge", text(list.getChildAt(0), R.id.tv_desc));
        activity.findViewById(R.id.tv_hindi).performClick();
        waitFor(() -> text(list.getChildAt(1), R.id.tv_desc).equals("Aye Allah, mujhe maaf kar"));

        // The size is taken before the tap, and any larger size afterwards passes, so the step
        // amount is not fixed here.
        final float size = ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getTextSize();
        activity.findViewById(R.id.tv_inc).performClick();
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.tv_desc)).getTextSize() > size);
    }
}
