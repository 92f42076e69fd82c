/*
 * Gson model for one quiz question, with its four options, the correct answer, feedback, and the
 * option the user chose. CourseActivity scores a list of these and saves the list as JSON, so
 * every field survives the round trip.
 */
package com.lorrelio.islamicquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultModel {
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("optionA")
    @Expose
    private String optionA;
    @SerializedName("optionB")
    @Expose
    private String optionB;
    @SerializedName("optionC")
    @Expose
    private String optionC;
    @SerializedName("optionD")
    @Expose
    private String optionD;
    /**
     * Only this field has a setter. It stays null until an option is chosen, and submitCourse
     * counts null as wrong.
     */
    @SerializedName("selectedOpt")
    @Expose
    private String selectedOpt;
    /**
     * submitCourse reads the answer's letter from index 6 onward, so the value must be longer than
     * six characters.
     */
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("feedback")
    @Expose
    private String feedback;

    public String getSelectedOpt() {
        return selectedOpt;
    }

    public void setSelectedOpt(String selectedOpt) {
        this.selectedOpt = selectedOpt;
    }

    public String getAnswer() {
        return answer;
    }
}
