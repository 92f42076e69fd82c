/*
 * Shows the stored results of one course in a swipeable pager, reusing the course layout with its
 * submit button hidden because nothing is answered here.
 */
package com.lorrelio.islamicquiz.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.adapter.ResultViewPagerAdapter;
import com.lorrelio.islamicquiz.utils.PrefManager;

import org.json.JSONArray;
import org.json.JSONException;

public class ResultActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        // The "title" extra is both the screen title and the key under which the results were
        // saved.
        String courseName = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(courseName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        findViewById(R.id.btn_submit).setVisibility(View.GONE);
        ViewPager view_pager = findViewById(R.id.view_pager);
        try {
            JSONArray results = new JSONArray(new PrefManager().getCourseResults(this, courseName));
            view_pager.setAdapter(new ResultViewPagerAdapter(this, results));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
