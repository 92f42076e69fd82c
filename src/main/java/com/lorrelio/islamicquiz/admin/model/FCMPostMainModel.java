/*
 * Gson model that holds a list of notification templates read from or written to the JSON key
 * "NotificationTemplate".
 */
package com.lorrelio.islamicquiz.admin.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FCMPostMainModel {
    /**
     * The list starts as null, so the getter returns null when that key is absent.
     */
    @SerializedName("NotificationTemplate")
    @Expose
    private List<NotificationTemplate> notificationTemplate = null;

    public List<NotificationTemplate> getNotificationTemplate() {
        return notificationTemplate;
    }

    public void setNotificationTemplate(List<NotificationTemplate> notificationTemplate) {
        this.notificationTemplate = notificationTemplate;
    }
}
