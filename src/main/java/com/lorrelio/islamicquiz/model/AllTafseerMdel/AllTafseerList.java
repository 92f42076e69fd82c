/*
 * Gson model for one tafseer entry, holding an id, a display name and a link; @SerializedName maps
 * each JSON key, and getters give read-only access.
 */
package com.lorrelio.islamicquiz.model.AllTafseerMdel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllTafseerList {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("link")
    @Expose
    private String link;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}
