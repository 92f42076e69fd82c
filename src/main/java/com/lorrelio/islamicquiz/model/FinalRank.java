/*
 * One leaderboard row parsed by Gson, with every value kept as a string; it is Serializable so it
 * can travel in an Intent or Bundle. The score is parsed but has no getter.
 */
package com.lorrelio.islamicquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FinalRank implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("score")
    @Expose
    private String score;
    @SerializedName("rank")
    @Expose
    private String rank;
    @SerializedName("lastUpdated")
    @Expose
    private String lastUpdated;

    public String getName() {
        return name;
    }

    public String getRank() {
        return rank;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }
}
