/*
 * One Quran entry parsed by Gson: a display name and a link, both read-only once parsed.
 */
package com.lorrelio.islamicquiz.model.QuranModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuranList {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("link")
    @Expose
    private String link;

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
