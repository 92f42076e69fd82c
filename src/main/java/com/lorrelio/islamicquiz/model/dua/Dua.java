/*
 * Gson wrapper whose "DuaList" array becomes the list, null if absent.
 */
package com.lorrelio.islamicquiz.model.dua;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Dua {
    @SerializedName("DuaList")
    @Expose
    private List<DuaList> duaList = null;

    public List<DuaList> getDuaList() {
        return duaList;
    }
}
