/*
 * Lists the notification templates kept in preferences and lets the admin open the editor blank
 * from the add button. The list is read in onResume rather than onCreate, so coming back from
 * EditNotificationActivity after a save shows the new state with no extra callback.
 */
package com.lorrelio.islamicquiz.admin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.admin.adapter.AdminNotificationHistoryAdapter;
import com.lorrelio.islamicquiz.admin.model.FCMPostMainModel;
import com.lorrelio.islamicquiz.utils.PrefManager;

// the admin's notification templates: tap one to send it, edit it, or add a new one
public class AdminActivity extends AppCompatActivity {

    private RecyclerView rv_notifications;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);
        getSupportActionBar().setTitle("Notification Templates");

        rv_notifications = findViewById(R.id.rv_notifications);
        rv_notifications.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No "position" extra is put, so the editor treats this as a new template.
                startActivity(new Intent(AdminActivity.this, EditNotificationActivity.class));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Parsed fresh on every resume; a null result means nothing could be parsed, and the
        // adapter then gets null instead of a template list.
        FCMPostMainModel notificationData = new Gson().fromJson(new PrefManager().getNotificationData(this), FCMPostMainModel.class);
        rv_notifications.setAdapter(new AdminNotificationHistoryAdapter(
                notificationData == null ? null : notificationData.getNotificationTemplate(), this));
    }
}
