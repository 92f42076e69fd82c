/*
 * Loads the whole stored template list from preferences and points the form at one entry: an
 * existing one by index, or a new empty one appended to the list. The entire list is written back
 * as JSON when save is pressed. Only the save handler persists anything, so leaving with back
 * discards both the edits and the appended blank entry.
 */
package com.lorrelio.islamicquiz.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.admin.model.Data;
import com.lorrelio.islamicquiz.admin.model.FCMPostMainModel;
import com.lorrelio.islamicquiz.admin.model.NotificationTemplate;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import java.util.ArrayList;

// edits the template at "position", or adds a new one without it
public class EditNotificationActivity extends AppCompatActivity {

    private EditText et_title, et_body, et_image;
    private PrefManager prefManager = new PrefManager();
    /**
     * Whole stored model; the save rewrites all of it, not just the edited template.
     */
    private FCMPostMainModel notificationData;
    /**
     * Same object as an element of notificationData's list, so setting its fields in the save
     * handler updates the list in place.
     */
    private NotificationTemplate notificationTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_notification);

        et_title = findViewById(R.id.et_title);
        et_body = findViewById(R.id.et_body);
        et_image = findViewById(R.id.et_image);

        notificationData = new Gson().fromJson(prefManager.getNotificationData(this), FCMPostMainModel.class);
        // Nothing parsed: start from an empty list so the add branch below has somewhere to
        // append.
        if (notificationData == null) {
            notificationData = new FCMPostMainModel();
            notificationData.setNotificationTemplate(new ArrayList<NotificationTemplate>());
        }
        // -1 is the add-mode default; any value from 0 up must be a valid index into the stored
        // list, or get() throws.
        int position = getIntent().getIntExtra("position", -1);
        if (position >= 0) {
            getSupportActionBar().setTitle("Edit Template");
            notificationTemplate = notificationData.getNotificationTemplate().get(position);
            et_title.setText(notificationTemplate.getData().getTitle());
            et_body.setText(notificationTemplate.getData().getBody());
            et_image.setText(notificationTemplate.getData().getImage());
        } else {
            getSupportActionBar().setTitle("New Template");
            notificationTemplate = new NotificationTemplate();
            notificationTemplate.setData(new Data());
            // Appended now, before save, so the serialized list already holds it; its Data is
            // created here because the save handler writes through getData().
            notificationData.getNotificationTemplate().add(notificationTemplate);
        }

        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationTemplate.getData().setTitle(UniversalFunction.getString(et_title));
                notificationTemplate.getData().setBody(UniversalFunction.getString(et_body));
                notificationTemplate.getData().setImage(UniversalFunction.getString(et_image));
                prefManager.setNotificationData(EditNotificationActivity.this, new Gson().toJson(notificationData));
                finish();
            }
        });
    }
}
