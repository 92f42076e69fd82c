/*
 * Checks the hadees image screen, where three images load as thumbnails with the first shown
 * large. Previous and next move a blue-marked selection and stop at both ends. Share asks for
 * storage and then sends the image through a chooser, download writes it under Pictures, and the
 * Instagram button opens the set link. Each test starts once Picasso has loaded the first image,
 * and allowSharing sets up the content resolver so an image written to the media store lands at a
 * known URI.
 */
package com.lorrelio.islamicquiz;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.google.gson.JsonArray;
import com.lorrelio.islamicquiz.adapter.HadeesRecyclerAdapter;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShowHadeesActivityTest extends WithServer {
    private ShowHadeesActivity activity;
    private RecyclerView thumbnails;

    @Before
    public void open() throws Exception {
        // Set first because the screen reads this static link, and the share and Instagram checks
        // compare against it.
        UniversalFunction.instaLink = "https://www.instagram.com/deeniyat/";
        activity = Robolectric.setupActivity(ShowHadeesActivity.class);
        thumbnails = activity.findViewById(R.id.rv_hadees_thumbnail);
        final ImageView big = activity.findViewById(R.id.iv_hadees);
        // Picasso swaps its placeholder for the downloaded image
        waitFor(() -> thumbnails.getChildCount() == 3
                && big.getDrawable().getClass().getName().equals("com.squareup.picasso.PicassoDrawable"));
    }

    /**
     * Returns the index of the thumbnail with a blue background, or -1 if none; every thumbnail
     * background must be a ColorDrawable or the cast fails.
     */
    private int selected() throws Exception {
        // Lets the selection change from the last click reach the thumbnails before they are read.
        waitFor(() -> true);
        for (int i = 0; i < 3; i++)
            if (((ColorDrawable) thumbnails.getChildAt(i).getBackground()).getColor() == Color.BLUE) return i;
        return -1;
    }

    @Test
    public void previousAndNextStepThroughTheImagesAndStopAtTheEnds() throws Exception {
        // The selection starts at 0 and previous there keeps it at 0; three nexts from 0 stop at 2
        // instead of passing the last image, and one previous then gives 1.
        assertEquals(0, selected());
        activity.findViewById(R.id.iv_prev).performClick();
        assertEquals(0, selected());
        for (int i = 0; i < 3; i++) activity.findViewById(R.id.iv_next).performClick();
        assertEquals(2, selected());
        activity.findViewById(R.id.iv_prev).performClick();
        assertEquals(1, selected());
        // Tapping a thumbnail's icon selects that thumbnail directly.
        thumbnails.getChildAt(0).findViewById(R.id.iv_featureIcon).performClick();
        assertEquals(0, selected());
    }

    // grants storage and gives the device's media store, which keeps the shared image
    private Uri allowSharing() {
        // Inserts get id 1, so the URI the app's insert returns equals this one.
        Uri stored = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
        shadowOf(activity.getContentResolver()).setNextDatabaseIdForInserts(1);
        // Writes to that URI go into memory, so saving the image for sharing succeeds.
        shadowOf(activity.getContentResolver()).registerOutputStream(stored, new ByteArrayOutputStream());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return stored;
    }

    @Test
    public void shareAsksForStorageThenSharesTheImage() throws Exception {
        // Without storage permission the first tap only asks for it, with READ_EXTERNAL_STORAGE
        // first.
        activity.findViewById(R.id.iv_share).performClick();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity).clearNextStartedActivities();

        Uri stored = allowSharing();
        activity.findViewById(R.id.iv_share).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The started intent is a chooser, and the share itself is inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(UniversalFunction.instaLink));
    }

    @Test
    public void theListAdapterSharesTheImageThoughACollectionRunsMeanwhile() throws Exception {
        allowSharing();
        JsonArray third = new JsonArray();
        // The third hadees alone is handed to the list adapter, so its single row shares that
        // image.
        third.add(((JsonArray) ReflectionHelpers.getField(activity, "hadeesList")).get(2));
        final RecyclerView hadees = new RecyclerView(activity);
        hadees.setLayoutManager(new LinearLayoutManager(activity));
        hadees.setAdapter(new HadeesRecyclerAdapter(activity, third));
        activity.setContentView(hadees);
        waitFor(() -> hadees.getChildCount() == 1);
        shadowOf(activity).clearNextStartedActivities();
        hadees.getChildAt(0).findViewById(R.id.iv_share).performClick();
        // A collection is requested between the tap and the wait, and the share must still start
        // an activity after it.
        System.gc();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    @Test
    public void withoutTheListTheButtonsDoNothing() throws Exception {
        allowSharing();
        // Storage is granted first, so next, previous, download and share run with permission but
        // still have no image, and none of them may throw.
        ShowHadeesActivity empty = openWithoutItsFile(ShowHadeesActivity.class, null);
        for (int id : new int[]{R.id.iv_next, R.id.iv_prev, R.id.iv_download, R.id.iv_share})
            empty.findViewById(id).performClick();
    }

    @Test
    public void downloadSavesTheImageAndInstagramOpensTheLink() throws Exception {
        activity.findViewById(R.id.iv_download).performClick();
        // The first image is downloaded as hadees1.png in a Deeniyat folder under the public
        // Pictures directory.
        final File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Deeniyat/hadees1.png");
        waitFor(saved::exists);
        // Matching the byte length of the local hadees1.png shows the whole image was written.
        assertEquals(new File("stubs/server/data/images/hadees1.png").length(), saved.length());

        activity.findViewById(R.id.iv_insta).performClick();
        Intent instagram = shadowOf(activity).getNextStartedActivity();
        // The link must open in the Instagram app's package.
        assertEquals("com.instagram.android", instagram.getPackage());
        assertEquals(UniversalFunction.instaLink, instagram.getDataString());
    }
}
