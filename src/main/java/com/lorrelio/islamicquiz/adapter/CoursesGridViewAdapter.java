/*
 * Shows the list of courses as grid cells and controls which course a tap opens. Each cell looks
 * up the course's saved results through `PrefManager`. If results exist, the cell scores them,
 * shows "you scored n" in place of the name, and adds the score once to the shared
 * `UniversalFunction.totalScore`. A tap opens a course only when it is the first one, or when the
 * course before it has been attempted. A course counts as attempted when `getCourseName` for its
 * name returns that same name; such a course opens its result screen, and any other opens the
 * quiz.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.course.CourseActivity;
import com.lorrelio.islamicquiz.course.ResultActivity;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoursesGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private JsonArray coursesList;
    /**
     * The next position whose score may be added to the total. It moves forward by one per scored
     * cell, so redrawing a cell does not add its score twice. Counting stops at the first course
     * that has no saved result.
     */
    private int lastposition = 0;

    public CoursesGridViewAdapter(Context context,
                                  JsonArray coursesList) {
        this.context = context;
        this.coursesList = coursesList;
        // Resets the shared total, so it counts only the cells this adapter scores.
        UniversalFunction.totalScore = 0;
    }

    @Override
    public int getCount() {
        return coursesList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new cell is inflated on every call; the recycled `view` passed in is not reused.
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_course_list, viewGroup, false);
        TextView tv_courseName = view.findViewById(R.id.tv_courseName);
        TextView tv_score = view.findViewById(R.id.tv_score);
        ImageView iv_courseImage = view.findViewById(R.id.iv_courseImage);
        JsonObject currentItem = coursesList.get(i).getAsJsonObject();

        tv_courseName.setText(currentItem.get("courseName").getAsString());
        int score = 0;
        PrefManager prefManager = new PrefManager();

        // Returns the saved JSON array of answers for this course, or null when none is stored;
        // null leaves the cell showing the course name.
        String courseResult = prefManager.getCourseResults(context, currentItem.get("courseName").getAsString());
        if (courseResult != null) {
            try {
                JSONArray jsonArray = new JSONArray(courseResult);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject object = jsonArray.getJSONObject(j);
                    // An answer scores when the first character of `selectedOpt` (the option
                    // letter, such as "B" from "B. text") contains the text of `answer` from its
                    // seventh character on. A short or missing string throws; the catch below then
                    // keeps the score counted so far.
                    if (object.getString("selectedOpt").substring(0, 1).contains(object.getString("answer").substring(6))) {
                        ++score;
                    }
                }
                // Both branches do the same thing: the score is added only when this cell is the
                // next uncounted position. For example, after cells 0 and 1 are scored,
                // `lastposition` is 2, and drawing cell 0 again adds nothing.
                if (lastposition == 0) {
                    if (lastposition == i) {
                        UniversalFunction.totalScore = UniversalFunction.totalScore + score;
                        lastposition = lastposition + 1;
                    }
                } else {
                    if (lastposition == i) {
                        UniversalFunction.totalScore = UniversalFunction.totalScore + score;
                        lastposition = lastposition + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_score.setVisibility(View.VISIBLE);
            tv_courseName.setVisibility(View.GONE);
            tv_score.setText("you scored " + score);
        }

        // The position is stored as the tag so that the shared `onClick` can find the course.
        view.setTag(i);
        view.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View view) {
        int getPos = Integer.parseInt(String.valueOf(view.getTag()));
        JsonObject currentItem = coursesList.get(getPos).getAsJsonObject();
        PrefManager prefManager = new PrefManager();
        String lastCourse = currentItem.get("courseName").getAsString();
        // The first course has no predecessor, so it always opens.
        if (getPos == 0) {
            if (currentItem.get("courseName").getAsString().equals(prefManager.getCourseName(context, lastCourse))) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("id", currentItem.get("link").getAsString());
                intent.putExtra("title", lastCourse);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CourseActivity.class);
                intent.putExtra("id", currentItem.get("link").getAsString());
                intent.putExtra("title", lastCourse);
                context.startActivity(intent);
            }
        } else {
            // Every later course requires the course before it to have been attempted; otherwise a
            // toast names that course.
            String previousCourse = coursesList.get(getPos - 1).getAsJsonObject().get("courseName").getAsString();
            // A null check comes first, because `getCourseName` returns null for a course that was
            // never attempted.
            if (prefManager.getCourseName(context, previousCourse) != null) {
                if (prefManager.getCourseName(context, previousCourse).equals(previousCourse)) {
                    if (currentItem.get("courseName").getAsString().equals(prefManager.getCourseName(context, lastCourse))) {
                        Intent intent = new Intent(context, ResultActivity.class);
                        intent.putExtra("id", currentItem.get("link").getAsString());
                        intent.putExtra("title", lastCourse);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CourseActivity.class);
                        intent.putExtra("id", currentItem.get("link").getAsString());
                        intent.putExtra("title", lastCourse);
                        context.startActivity(intent);
                    }
                } else
                    Toast.makeText(context, "Please Attempt " + previousCourse + " first", Toast.LENGTH_SHORT).show();

            } else
                Toast.makeText(context, "Please Attempt " + previousCourse + " first", Toast.LENGTH_SHORT).show();
        }
    }
}
