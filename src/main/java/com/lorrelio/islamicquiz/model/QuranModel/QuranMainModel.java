/*
 * Gson wrapper holding the "QuranList" array of QuranList entries; null if the response lacks that
 * key.
 */
package com.lorrelio.islamicquiz.model.QuranModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class QuranMainModel {
    @SerializedName("QuranList")
    @Expose
    private List<QuranList> quranList = null;

    public List<QuranList> getQuranList() {
        return quranList;
    }
}
