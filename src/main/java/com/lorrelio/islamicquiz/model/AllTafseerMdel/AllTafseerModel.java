/*
 * Gson wrapper for a response whose "AllTafseerList" array becomes the list; it stays null when
 * that key is absent.
 */
package com.lorrelio.islamicquiz.model.AllTafseerMdel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllTafseerModel {
    @SerializedName("AllTafseerList")
    @Expose
    private List<AllTafseerList> allTafseerList = null;

    public List<AllTafseerList> getAllTafseerList() {
        return allTafseerList;
    }
}
