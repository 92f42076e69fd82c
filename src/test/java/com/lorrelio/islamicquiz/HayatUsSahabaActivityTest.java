/*
 * Checks the companions list: two rows load, and tapping one opens a dialog whose own list shows
 * that companion's story. The dialog's language and font buttons then change that story's text and
 * size.
 */
package com.lorrelio.islamicquiz;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HayatUsSahabaActivityTest extends WithServer {
    @Test
    public void aMissingListIsAskedForAFewTimesOnly() throws Exception {
        openWithoutItsFile(HayatUsSahabaActivity.class, null);
    }

    @Test
    public void aCompanionOpensInTheSheetWithLanguageAndFontSize() throws Exception {
        HayatUsSahabaActivity activity = Robolectric.setupActivity(HayatUsSahabaActivity.class);
        final RecyclerView list = activity.findViewById(R.id.rv_sahaba);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("Umar ibn al-Khattab", text(list.getChildAt(1), R.id.tv_title));

        list.getChildAt(1).performClick();
        // The sheet is taken as the latest dialog shown, so nothing else may open a dialog between
        // the tap and this line.
        final Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        final RecyclerView story = sheet.findViewById(R.id.rv_tasbeeh);
        // The sheet holds a single story, for the tapped companion only.
        waitFor(() -> story.getChildCount() == 1);
        assertEquals("Umar ibn al-Khattab", text(story.getChildAt(0), R.id.tv_title));
        final TextView desc = story.getChildAt(0).findViewById(R.id.tv_desc);
        // The default text is not English, and English must later replace it in this same view.
        assertEquals("Doosre khalifa, insaaf ke liye mashhoor.", desc.getText().toString());

        sheet.findViewById(R.id.tv_english).performClick();
        waitFor(() -> desc.getText().toString().equals("The second caliph, known for his justice."));
        final float size = desc.getTextSize();
        sheet.findViewById(R.id.tv_inc).performClick();
        waitFor(() -> desc.getTextSize() > size);
    }
}
