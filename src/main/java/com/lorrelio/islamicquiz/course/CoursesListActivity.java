/*
 * Lists the available quizzes and, after one is submitted, uploads the user's total score and
 * shows their rank. The list is fetched again from the server's "Quiz/" folder on every resume.
 * The score upload takes several steps: obtain the GET_ACCOUNTS permission if needed, let the user
 * pick a Google account, add up the stored scores of every listed course, post the total to
 * "ScoreSheet/" with the device's FCM token, find this account's entry among the returned ranks,
 * and open GetRankActivity. Results pass between these steps through static fields of
 * UniversalFunction (isSubmitCourse, totalScore, rank, lastUpdated).
 */
package com.lorrelio.islamicquiz.course;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorrelio.islamicquiz.GetRankActivity;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.course.adapter.CoursesListAdapter;
import com.lorrelio.islamicquiz.model.FinalRank;
import com.lorrelio.islamicquiz.model.RankModel;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CoursesListActivity extends AppCompatActivity {

    private RecyclerView rv_courses;
    /**
     * Null until the first successful fetch. submitScore walks it to find every course name whose
     * stored score should be counted.
     */
    private JsonArray coursesList;
    private UniversalFunction universalFunction;
    private PrefManager prefManager = new PrefManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_courses_list);
        getSupportActionBar().setTitle("Quiz");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        universalFunction = new UniversalFunction(this);
        rv_courses = findViewById(R.id.rv_courses);
        rv_courses.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_courses.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
    }

    @Override
    protected void onResume() {
        // This also covers the first display, because onResume follows onCreate.
        super.onResume();
        // scores change after a course is taken
        getCoursesList();
    }

    private void getCoursesList() {
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Quiz/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData fetchData = retrofit.create(FetchData.class);
        Call<JsonObject> call = fetchData.getCoursesList("CoursesList.txt");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    coursesList = response.body().getAsJsonArray("coursesList");
                    rv_courses.setAdapter(new CoursesListAdapter(CoursesListActivity.this, coursesList));
                } else {
                    if (universalFunction.canRetry())
                        getCoursesList();
                    Toast.makeText(CoursesListActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(CoursesListActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    // called by CoursesListAdapter once a course has been submitted
    public void getRequiredPermissionsAndSelectAccount() {
        // Resets the flag that CourseActivity.submitCourse set.
        UniversalFunction.isSubmitCourse = false;
        if (!UniversalFunction.checkPermission(this, Manifest.permission.GET_ACCOUNTS)) {
            // The answer arrives in onRequestPermissionsResult, which calls back into this method
            // once the permission is granted.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},
                    UniversalFunction.REQUEST_PERMISSION_GET_ACCOUNTS);
        } else {
            // The account type "com.google" limits the chooser to Google accounts. The choice
            // comes back in onActivityResult under REQUEST_ACCOUNT_PICKER.
            startActivityForResult(AccountManager.newChooseAccountIntent(null, null, new String[]{"com.google"},
                    null, null, null, null), UniversalFunction.REQUEST_ACCOUNT_PICKER);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission is requested. A denial ends
        // the flow with no message.
        if (requestCode == UniversalFunction.REQUEST_PERMISSION_GET_ACCOUNTS
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getRequiredPermissionsAndSelectAccount();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled chooser or a reply without an account name ends the flow silently. Only a
        // named account is saved and used for the upload.
        if (requestCode == UniversalFunction.REQUEST_ACCOUNT_PICKER && resultCode == Activity.RESULT_OK
                && data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
            String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            prefManager.setUser(this, accountName);
            submitScore(accountName);
        }
    }

    private void submitScore(final String accountName) {
        // totalScore is static, so it is reset before summing. Otherwise an earlier upload's total
        // would carry over.
        UniversalFunction.totalScore = 0;
        for (int i = 0; i < coursesList.size(); i++) {
            String courseName = coursesList.get(i).getAsJsonObject().get("courseName").getAsString();
            String score = prefManager.getCourseScore(this, courseName);
            // Courses never taken have no stored score and add nothing. Example: for "Fiqh", the
            // stored value "Fiqh7" becomes "7" once the name is removed, which adds 7.
            if (score != null)
                UniversalFunction.totalScore += Integer.parseInt(score.replace(courseName, ""));
        }
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "ScoreSheet/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData fetchData = retrofit.create(FetchData.class);
        // The total is sent together with the account name and the token stored in PrefManager.
        Call<RankModel> call = fetchData.postScore(accountName, prefManager.getCurrentFCMToken(this), UniversalFunction.totalScore);
        call.enqueue(new Callback<RankModel>() {
            @Override
            public void onResponse(Call<RankModel> call, Response<RankModel> response) {
                universalFunction.disposeGenericProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    // Only the entry whose name equals the chosen account updates rank and
                    // lastUpdated. If no entry matches, both keep their earlier values, and
                    // GetRankActivity is opened anyway.
                    for (FinalRank finalRank : response.body().getFinalRanks()) {
                        if (finalRank.getName().equals(accountName)) {
                            UniversalFunction.rank = finalRank.getRank();
                            UniversalFunction.lastUpdated = finalRank.getLastUpdated();
                        }
                    }
                    startActivity(new Intent(CoursesListActivity.this, GetRankActivity.class));
                } else {
                    Toast.makeText(CoursesListActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RankModel> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(CoursesListActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
