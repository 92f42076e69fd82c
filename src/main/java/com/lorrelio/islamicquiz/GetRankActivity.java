/*
 * Shows the user's profile: the stored user string, total score, last-updated text and an optional
 * rank, read from PrefManager and static fields of UniversalFunction. onCreate binds the views
 * before setDataOnView fills them. A tap on the Instagram text opens a shared link, preferring the
 * Instagram app.
 */
package com.lorrelio.islamicquiz;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

public class GetRankActivity extends AppCompatActivity {
    private TextView profileEmail, tv_insta, tv_rank, tv_textRank, tv_lastUpdated, tv_totalScore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_rank);

        getSupportActionBar().setTitle("Profile");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        profileEmail = findViewById(R.id.profile_email);
        tv_totalScore = findViewById(R.id.tv_totalScore);
        tv_insta = findViewById(R.id.tv_insta);
        tv_rank = findViewById(R.id.tv_rank);
        tv_textRank = findViewById(R.id.tv_textRank);
        tv_lastUpdated = findViewById(R.id.tv_lastUpdated);

        setDataOnView();
    }

    /**
     * Values are copied into the views once, so later changes to the UniversalFunction fields only
     * appear after the activity is created again.
     */
    private void setDataOnView() {

        PrefManager prefManager = new PrefManager();
        profileEmail.setText(prefManager.getUser(this));

        tv_totalScore.setText("Total Score = " + UniversalFunction.totalScore);

        tv_lastUpdated.setText("Last Updated : " + UniversalFunction.lastUpdated);

        // A null rank hides both the value and its label; otherwise the value plays R.anim.fade.
        if (UniversalFunction.rank != null) {
            tv_rank.setText(UniversalFunction.rank);
            Animation blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
            tv_rank.startAnimation(blink);
        }else {
            tv_rank.setVisibility(View.GONE);
            tv_textRank.setVisibility(View.GONE);
        }

        tv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // With no link set, the tap does nothing.
                if (UniversalFunction.instaLink != null) {
                    Uri uri = Uri.parse(UniversalFunction.instaLink);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    // Pinning the package lets only the Instagram app handle the intent; if it is
                    // absent, startActivity throws ActivityNotFoundException and the catch resends
                    // the same URI with no package, so any viewer such as a browser can open it.
                    likeIng.setPackage("com.instagram.android");

                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(UniversalFunction.instaLink)));
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
