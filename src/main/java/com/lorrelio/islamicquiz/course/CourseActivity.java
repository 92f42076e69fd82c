/*
 * Shows one quiz as pages of questions and records the user's result. The "id" extra names the
 * file fetched from the server's "Quiz/" folder. Its "questions" array feeds
 * CourseViewPagerAdapter, whose resultData list holds each question with the option chosen.
 * Submitting counts correct answers, saves the results as JSON plus a score string through
 * PrefManager, sets the static isSubmitCourse flag, and closes the screen. CoursesListActivity
 * later reads that score string back.
 */
package com.lorrelio.islamicquiz.course;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.adapter.CourseViewPagerAdapter;
import com.lorrelio.islamicquiz.model.ResultModel;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CourseActivity extends AppCompatActivity {

    private ViewPager view_pager;
    private CourseViewPagerAdapter courseViewPagerAdapter;
    private UniversalFunction universalFunction;
    /**
     * The "title" extra serves as the action bar title, the preference key for the results, and
     * the prefix of the stored score string.
     */
    private String courseName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course);
        courseName = getIntent().getStringExtra("title");
        getSupportActionBar().setTitle(courseName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        universalFunction = new UniversalFunction(this);
        view_pager = findViewById(R.id.view_pager);
        Button btn_submit = findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitCourse();
            }
        });

        getCourse(getIntent().getStringExtra("id"));
    }

    /**
     * link is final so the callback can pass it to the retry call.
     */
    private void getCourse(final String link) {
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Quiz/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData fetchData = retrofit.create(FetchData.class);
        Call<JsonObject> call = fetchData.getCourse(link);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    courseViewPagerAdapter = new CourseViewPagerAdapter(CourseActivity.this, response.body().getAsJsonArray("questions"));
                    view_pager.setAdapter(courseViewPagerAdapter);
                } else {
                    if (universalFunction.canRetry())
                        getCourse(link);
                    Toast.makeText(CourseActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(CourseActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void submitCourse() {
        // A tap before the questions arrive does nothing, because resultData exists only once the
        // adapter is built.
        if (courseViewPagerAdapter == null)
            return;
        int score = 0;
        // Unanswered questions have a null selectedOpt and score nothing. Example: an answer of
        // "OptionC" gives "C", so a selection whose first character is "C" adds one.
        for (ResultModel result : courseViewPagerAdapter.resultData) {
            // an answer is right when the chosen option's letter is the one after "Option"
            if (result.getSelectedOpt() != null && result.getSelectedOpt().substring(0, 1).equals(result.getAnswer().substring(6)))
                score++;
        }
        // The score is saved as the course name with the count appended. For example, "Fiqh" with
        // 7 right becomes "Fiqh7", and CoursesListActivity.submitScore strips the name off again
        // to add up the totals.
        new PrefManager().setCourseResults(this, new Gson().toJson(courseViewPagerAdapter.resultData), courseName, courseName + score);
        // Static flag shared with the courses list. getRequiredPermissionsAndSelectAccount there
        // clears it again.
        UniversalFunction.isSubmitCourse = true;
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
