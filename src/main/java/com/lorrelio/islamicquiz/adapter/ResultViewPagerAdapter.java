/*
 * Builds one read-only review page for each quiz question in a JSONArray, for a ViewPager on the
 * result screen. Each page shows the question number and text, up to four disabled options and the
 * question's feedback, and it highlights the chosen and correct options. instantiateItem returns
 * the inflated view itself as the page key, and isViewFromObject and destroyItem depend on that
 * identity.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.course.ResultActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResultViewPagerAdapter extends PagerAdapter {

    private Context mContext;
    private JSONArray courseData;

    /**
     * mContext is used only to load the backgrounds for correct and wrong options.
     */
    public ResultViewPagerAdapter(ResultActivity context, JSONArray courseData) {
        this.courseData = courseData;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // There is one page per array element, so an empty array gives no pages.
        return courseData.length();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_resultview, container, false);

        TextView tv_questionNumber = view.findViewById(R.id.tv_questionNumber);
        TextView tv_question = view.findViewById(R.id.tv_question);
        TextView tv_next = view.findViewById(R.id.tv_next);

        RadioGroup rdg_options = view.findViewById(R.id.radioGroup);
        RadioButton r1 = view.findViewById(R.id.radioButton1);
        RadioButton r2 = view.findViewById(R.id.radioButton2);
        RadioButton r3 = view.findViewById(R.id.radioButton3);
        RadioButton r4 = view.findViewById(R.id.radioButton4);

        // The options are disabled so the recorded choice cannot be changed during review; they
        // are only colored.
        r1.setEnabled(false);
        r2.setEnabled(false);
        r3.setEnabled(false);
        r4.setEnabled(false);


        try {
            JSONObject json = courseData.getJSONObject(position);

            // Page numbering starts at 1: position 0 of a 10-question array shows "Question 1/10".
            tv_questionNumber.setText("Question " + (position + 1) + "/" + courseData.length());
            tv_question.setText(json.getString("question"));

            // An option is hidden when its text is the string null. getString also returns that
            // string for a JSON null, so questions with fewer than four options collapse.
            if (!json.getString("optionA").equals("null")) {
                r1.setText("A. " + json.getString("optionA"));
            } else
                r1.setVisibility(View.GONE);

            if (!json.getString("optionB").equals("null")) {
                r2.setText("B. " + json.getString("optionB"));
            } else
                r2.setVisibility(View.GONE);

            if (!json.getString("optionC").equals("null")) {
                r3.setText("C. " + json.getString("optionC"));
            } else
                r3.setVisibility(View.GONE);

            if (!json.getString("optionD").equals("null")) {
                r4.setText("D. " + json.getString("optionD"));
            } else
                r4.setVisibility(View.GONE);

            // The answer's letter is taken from index 6 onward and compared with the first
            // character of selectedOpt. For a 7-character answer ending in C and a selection
            // starting with C, this branch colors only option C as correct.
            if (json.getString("selectedOpt").substring(0, 1).equals(json.getString("answer").substring(6))) {
                if (json.getString("answer").substring(6).equals("A")) {
                    r1.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("B")) {
                    r2.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("C")) {
                    r3.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("D")) {
                    r4.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
            } else {
                // On a mismatch, the selected option is marked wrong and the answer's option is
                // marked correct, so both show.
                if (json.getString("selectedOpt").substring(0, 1).equals("A")) {
                    r1.setBackground(mContext.getDrawable(R.drawable.layout_wrong));
                }
                if (json.getString("selectedOpt").substring(0, 1).equals("B")) {
                    r2.setBackground(mContext.getDrawable(R.drawable.layout_wrong));
                }
                if (json.getString("selectedOpt").substring(0, 1).equals("C")) {
                    r3.setBackground(mContext.getDrawable(R.drawable.layout_wrong));
                }
                if (json.getString("selectedOpt").substring(0, 1).equals("D")) {
                    r4.setBackground(mContext.getDrawable(R.drawable.layout_wrong));
                }
                if (json.getString("answer").substring(6).equals("A")) {
                    r1.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("B")) {
                    r2.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("C")) {
                    r3.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
                if (json.getString("answer").substring(6).equals("D")) {
                    r4.setBackground(mContext.getDrawable(R.drawable.layout_correct));
                }
            }
            tv_next.setText(json.getString("feedback"));

        } catch (Exception e) {
            // A missing key, or a selectedOpt or answer too short for substring, throws here. The
            // error is only logged, and the page is still added with whatever was filled in before
            // the failure.
            e.printStackTrace();
        }


        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning it.
        container.addView(view);
        return view;
    }
}
