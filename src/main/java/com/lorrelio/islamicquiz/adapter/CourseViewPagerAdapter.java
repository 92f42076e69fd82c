/*
 * Shows a quiz one question per page and records the option picked on each page. The constructor
 * parses the same JSON array twice over: `courseData` supplies the question and option texts, and
 * `resultData` holds one `ResultModel` per question, where the chosen option is kept.
 * `instantiateItem` builds a page, restores any earlier pick from `resultData`, and then installs
 * a listener that writes new picks back into `resultData`. Because both lists share one index,
 * `position` addresses the question and its answer record alike. Pages are discarded and rebuilt
 * as the user swipes, and `resultData` is what carries the picks across that.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.model.ResultModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class CourseViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    /**
     * Public and read per page; `getCount` and the "Question n/total" label both take their size
     * from this array.
     */
    public JsonArray courseData;
    /**
     * One entry per question, at the same index as in `courseData`; `instantiateItem` reads it to
     * restore picks and its listener writes to it.
     */
    public ArrayList<ResultModel> resultData = new ArrayList<>();

    public CourseViewPagerAdapter(Context mContext, JsonArray courseData) {
        this.courseData = courseData;
        this.mContext = mContext;
        // Gson maps each JSON object to a `ResultModel` by field name. A question at index 3 in
        // `courseData` therefore has its answer record at index 3 here.
        resultData = new Gson().fromJson(courseData, new TypeToken<ArrayList<ResultModel>>() {
        }.getType());
    }


    @Override
    public int getCount() {
        return courseData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key returned by `instantiateItem` is the page view itself, so a plain identity
        // check is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        final View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_tabview, container, false);
        TextView tv_questionNumber = pageView.findViewById(R.id.tv_questionNumber);
        final TextView tv_question = pageView.findViewById(R.id.tv_question);
        TextView tv_next = pageView.findViewById(R.id.tv_next);
        final RadioGroup radioGroup = pageView.findViewById(R.id.radioGroup);
        final RadioButton radioButton1 = pageView.findViewById(R.id.radioButton1);
        final RadioButton radioButton2 = pageView.findViewById(R.id.radioButton2);
        final RadioButton radioButton3 = pageView.findViewById(R.id.radioButton3);
        final RadioButton radioButton4 = pageView.findViewById(R.id.radioButton4);

        // With 10 questions, position 9 gives number 10, which equals the size, so only the last
        // page hides its next control.
        int number = position + 1;
        if (number == courseData.size()) {
            tv_next.setVisibility(View.GONE);
        }
        final JsonObject currentItem = courseData.get(position).getAsJsonObject();
        // For position 2 of 10 this reads "Question 3/10".
        tv_questionNumber.setText("Question " + (number) + "/" + courseData.size());
        tv_question.setText(currentItem.get("question").getAsString());
        // An option is missing when its value is the literal text "null" rather than JSON null;
        // its radio button is then hidden. The other three option checks below follow the same
        // rule.
        if (!currentItem.get("optionA").getAsString().equals("null")) {
            radioButton1.setText("A. " + currentItem.get("optionA").getAsString());
        } else {
            radioButton1.setVisibility(View.GONE);
        }
        if (!currentItem.get("optionB").getAsString().equals("null")) {
            radioButton2.setText("B. " + currentItem.get("optionB").getAsString());
        } else {
            radioButton2.setVisibility(View.GONE);
        }
        if (!currentItem.get("optionC").getAsString().equals("null")) {
            radioButton3.setText("C. " + currentItem.get("optionC").getAsString());
        } else {
            radioButton3.setVisibility(View.GONE);
        }
        if (!currentItem.get("optionD").getAsString().equals("null")) {
            radioButton4.setText("D. " + currentItem.get("optionD").getAsString());
        } else {
            radioButton4.setVisibility(View.GONE);
        }
        // The stored pick is the full button label with its letter prefix, such as "B. text",
        // because the listener saves `getText()` itself. Matching a label therefore restores the
        // check and sets the white/blue colouring.
        if (radioButton1.getText().equals(resultData.get(position).getSelectedOpt())) {
            radioButton1.setTextColor(Color.WHITE);
            // These checks run before the listener is attached below, so restoring a pick does not
            // write to `resultData` again or log.
            radioButton1.setChecked(true);
            radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        if (radioButton2.getText().equals(resultData.get(position).getSelectedOpt())) {
            radioButton2.setTextColor(Color.WHITE);
            radioButton2.setChecked(true);
            radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        if (radioButton3.getText().equals(resultData.get(position).getSelectedOpt())) {
            radioButton3.setTextColor(Color.WHITE);
            radioButton3.setChecked(true);
            radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        if (radioButton4.getText().equals(resultData.get(position).getSelectedOpt())) {
            radioButton4.setTextColor(Color.WHITE);
            radioButton4.setChecked(true);
            radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
            radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // `i` is the id of the newly checked button, and it is looked up in this page
                // only.
                RadioButton radioButton = pageView.findViewById(i);
                if (radioButton.isChecked()) {
                    // Appending "" turns the `CharSequence` label into a `String`. This is the
                    // same text that the restore step above compares against.
                    resultData.get(position).setSelectedOpt(radioButton.getText() + "");
                    // Logs the whole answer list as JSON after each pick.
                    Log.e("CourseActivity2", "" + new GsonBuilder().create().toJsonTree(resultData).getAsJsonArray().toString());
                }
                // Colours are worked out again from the checked state: the checked button turns
                // white and the other three turn blue.
                if (radioButton1.isChecked()) {
                    radioButton1.setTextColor(Color.WHITE);
                    radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
                }
                if (radioButton2.isChecked()) {
                    radioButton2.setTextColor(Color.WHITE);
                    radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
                }
                if (radioButton3.isChecked()) {
                    radioButton3.setTextColor(Color.WHITE);
                    radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton4.setTextColor(mContext.getResources().getColor(R.color.blue));
                }
                if (radioButton4.isChecked()) {
                    radioButton4.setTextColor(Color.WHITE);
                    radioButton2.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton3.setTextColor(mContext.getResources().getColor(R.color.blue));
                    radioButton1.setTextColor(mContext.getResources().getColor(R.color.blue));
                }
            }
        });
        // The adapter must add the page to the container itself; `destroyItem` removes it again
        // when the pager lets the page go.
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
