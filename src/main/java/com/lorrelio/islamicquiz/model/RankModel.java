/*
 * Gson maps the JSON "FinalRanks" array into a serializable list of FinalRank entries, read and
 * replaced through a plain getter and setter.
 */
package com.lorrelio.islamicquiz.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RankModel implements Serializable {

    private final static long serialVersionUID = 6123970657645606194L;
    /**
     * The list stays null until it is set or deserialized, so callers of getFinalRanks must handle
     * null.
     */
    @SerializedName("FinalRanks")
    @Expose
    private List<FinalRank> finalRanks = null;

    public List<FinalRank> getFinalRanks() {
        return finalRanks;
    }

    public void setFinalRanks(List<FinalRank> finalRanks) {
        this.finalRanks = finalRanks;
    }

}
