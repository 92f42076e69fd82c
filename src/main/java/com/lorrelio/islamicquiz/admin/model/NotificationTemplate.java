/*
 * Gson model for one template: the recipient under "to" and the Data payload under "data",
 * serialized as the request body when sent.
 */
package com.lorrelio.islamicquiz.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationTemplate {
    @SerializedName("to")
    @Expose
    private String to;
    @SerializedName("data")
    @Expose
    private Data data;

    public void setTo(String to) {
        this.to = to;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
