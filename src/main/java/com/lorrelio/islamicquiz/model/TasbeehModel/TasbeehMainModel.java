/*
 * Gson wrapper holding the "TasbeehList" array; null when the response has no such key.
 */
package com.lorrelio.islamicquiz.model.TasbeehModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TasbeehMainModel {
    @SerializedName("TasbeehList")
    @Expose
    private List<TasbeehList> tasbeehList = null;

    public List<TasbeehList> getTasbeehList() {
        return tasbeehList;
    }
}
