/*
 * One supplication parsed by Gson: the Arabic text plus a meaning and a description in Urdu,
 * English and Hindi, each under its own JSON key and exposed only through getters.
 */
package com.lorrelio.islamicquiz.model.dua;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DuaList {
    @SerializedName("arabic")
    @Expose
    private String arabic;
    /**
     * Fields come in meaning and description pairs per language; a key missing from the JSON
     * leaves that field null, so a caller showing one language must handle null.
     */
    @SerializedName("urduMeaning")
    @Expose
    private String urduMeaning;
    @SerializedName("urduDescription")
    @Expose
    private String urduDescription;
    @SerializedName("englishMeaning")
    @Expose
    private String englishMeaning;
    @SerializedName("englishDescription")
    @Expose
    private String englishDescription;
    @SerializedName("hindiMeaning")
    @Expose
    private String hindiMeaning;
    @SerializedName("hindiDescription")
    @Expose
    private String hindiDescription;

    public String getArabic() {
        return arabic;
    }

    public String getUrduMeaning() {
        return urduMeaning;
    }

    public String getUrduDescription() {
        return urduDescription;
    }

    public String getEnglishMeaning() {
        return englishMeaning;
    }

    public String getEnglishDescription() {
        return englishDescription;
    }

    public String getHindiMeaning() {
        return hindiMeaning;
    }

    public String getHindiDescription() {
        return hindiDescription;
    }
}
