/*
 * Gson wrapper for a response whose "HayatUsSahabaList" array becomes the list, left null when the
 * key is missing.
 */
package com.lorrelio.islamicquiz.model.HayatUsSahaba;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HayatUsSahabaModel {
    @SerializedName("HayatUsSahabaList")
    @Expose
    private List<HayatUsSahabaList> hayatUsSahabaList = null;

    public List<HayatUsSahabaList> getHayatUsSahabaList() {
        return hayatUsSahabaList;
    }
}
