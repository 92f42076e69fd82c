/*
 * Shows one row per course from a Gson JsonArray, with the course name, its title and, when one is
 * saved, its score. Saved state is read from PrefManager using the row's "courseName" value as the
 * key. The saved score decides what the row shows, and the saved course name decides where a tap
 * goes. A tap opens ResultActivity when the saved name matches the row's name and CourseActivity
 * otherwise, passing the row's "link" as "id" and the name as "title".
 */
package com.lorrelio.islamicquiz.course.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.course.CourseActivity;
import com.lorrelio.islamicquiz.course.CoursesListActivity;
import com.lorrelio.islamicquiz.course.ResultActivity;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class CoursesListAdapter extends RecyclerView.Adapter<CoursesListAdapter.ViewHolder> {
    private Context context;
    /**
     * Read by position in every bind and click, so each element must be a JsonObject with string
     * fields courseName, title and link.
     */
    public JsonArray coursesList;
    private PrefManager prefManager = new PrefManager();

    public CoursesListAdapter(Context context, JsonArray coursesList) {
        this.context = context;
        this.coursesList = coursesList;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_courselist_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JsonObject jsonObject = coursesList.get(position).getAsJsonObject();
        holder.tv_courseName.setText(jsonObject.get("courseName").getAsString());
        holder.tv_courseTitle.setText(jsonObject.get("title").getAsString());
        // The course name is both the key for the saved score and the prefix stripped from it
        // below.
        String courseId = jsonObject.get("courseName").getAsString();

        String courseScore = prefManager.getCourseScore(context, courseId);
        if (courseScore == null || courseScore.isEmpty()) {
            holder.tv_courseScore.setVisibility(View.GONE);
        } else {
            holder.tv_courseScore.setVisibility(View.VISIBLE);
            // the stored score is prefixed with the course name
            int correctAnswers = Integer.parseInt(courseScore.replace(courseId, ""));
            holder.tv_courseScore.setText(Html.fromHtml("you scored" + "<h2>" + correctAnswers + "</h2>"));
        }


        // When the static submit flag is set, binding the last row starts the activity's
        // permission and account step. This runs again each time that row is rebound, and the cast
        // requires the adapter's context to be a CoursesListActivity.
        if (UniversalFunction.isSubmitCourse && position ==
                coursesList.size() - 1) {
            CoursesListActivity coursesListActivity = (CoursesListActivity) context;
            coursesListActivity.getRequiredPermissionsAndSelectAccount();
        }

    }


    @Override
    public int getItemCount() {
        return coursesList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_courseName;
        TextView tv_courseTitle, tv_courseScore;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_courseName = itemView.findViewById(R.id.tv_courseName);
            tv_courseTitle = itemView.findViewById(R.id.tv_courseTitle);
            tv_courseScore = itemView.findViewById(R.id.tv_courseScore);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The position is read at click time rather than captured at bind, so it follows
            // whatever row the holder currently shows.
            int position = getAdapterPosition();
            JsonObject jsonObject = coursesList.get(position).getAsJsonObject();
            String courseName = jsonObject.get("courseName").getAsString();
            String storedCourseName = prefManager.getCourseName(context, courseName);

            // A saved name equal to the row's name marks the course as already taken, so its
            // result screen opens instead of the course itself.
            if (courseName.equals(storedCourseName)) {
                Intent intent = new Intent(context, ResultActivity.class);
                intent.putExtra("id", jsonObject.get("link").getAsString());
                intent.putExtra("title", courseName);
                context.startActivity(intent);
            } else {
                Intent intent = new Intent(context, CourseActivity.class);
                intent.putExtra("id", jsonObject.get("link").getAsString());
                intent.putExtra("title", courseName);
                context.startActivity(intent);
            }

        }
    }
}
