/*
 * One tasbeeh entry parsed by Gson: its name, the Arabic text and a meaning in each of three
 * languages, all read-only since there are no setters.
 */
package com.lorrelio.islamicquiz.model.TasbeehModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TasbeehList {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("arabic")
    @Expose
    private String arabic;
    /**
     * Each meaning field is independent; a language missing from the JSON reads back as null, not
     * as another language's text.
     */
    @SerializedName("urduMeaning")
    @Expose
    private String urduMeaning;
    @SerializedName("englishMeaning")
    @Expose
    private String englishMeaning;
    @SerializedName("hindiMeaning")
    @Expose
    private String hindiMeaning;

    public String getName() {
        return name;
    }

    public String getArabic() {
        return arabic;
    }

    public String getUrduMeaning() {
        return urduMeaning;
    }

    public String getEnglishMeaning() {
        return englishMeaning;
    }

    public String getHindiMeaning() {
        return hindiMeaning;
    }
}
