package com.lorrelio.islamicquiz;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

// The start: opens the home screen against the stand-in server and prints what it shows.
// Not part of the test run: mvn -q test -Dtest=StartApp
public class StartApp extends WithServer {
    @Test
    public void start() throws Exception {
        final MainActivity home = Robolectric.setupActivity(MainActivity.class);
        final GridView grid = home.findViewById(R.id.gv_features);
        // Waits until every tile the adapter offers is laid out, so the listing is complete
        // whatever the count.
        waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == grid.getAdapter().getCount());
        System.out.println("Home: " + home.getSupportActionBar().getTitle());
        for (int i = 0; i < grid.getChildCount(); i++)
            System.out.println("  " + ((TextView) grid.getChildAt(i).findViewById(R.id.tv_featureName)).getText());
    }
}
