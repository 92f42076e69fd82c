/*
 * Fetches the user list from the score-sheet server and shows it together with the template that
 * arrives as JSON in the "data" extra. sendNotification posts a template to the FCM server and
 * prints the reply. Each request shows the shared progress dialog, and every callback, success or
 * failure, dismisses it before touching views. Retrofit on Android delivers these callbacks on the
 * main thread, so they may update the UI directly.
 */
package com.lorrelio.islamicquiz.admin;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.admin.adapter.userListAdapter;
import com.lorrelio.islamicquiz.admin.model.NotificationTemplate;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

// the users on the score sheet; a tap sends them the template through FCM
public class UserListActivity extends AppCompatActivity {

    private RecyclerView rv_users;
    private TextView tv_result;
    private UniversalFunction universalFunction;
    /**
     * Parsed once in onCreate and handed to the list adapter; sendNotification posts whatever
     * template it is given, not this field.
     */
    private NotificationTemplate notificationTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_list);
        getSupportActionBar().setTitle("Send to");

        universalFunction = new UniversalFunction(this);
        notificationTemplate = new Gson().fromJson(getIntent().getStringExtra("data"), NotificationTemplate.class);
        tv_result = findViewById(R.id.tv_result);
        rv_users = findViewById(R.id.rv_users);
        rv_users.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        getUsers();
    }

    /**
     * Builds a new Retrofit client per call so one interface can target either server; relative
     * paths such as "users" or "send" resolve against baseUrl, which Retrofit requires to end in
     * "/".
     */
    private FetchData fetchData(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FetchData.class);
    }

    private void getUsers() {
        universalFunction.createGenericProgressDialog();
        // The trailing slash keeps "ScoreSheet/" in the path, so "users" resolves to
        // .../ScoreSheet/users.
        fetchData(UniversalFunction.contentServer + "ScoreSheet/").getUsers().enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                // Only HTTP 200 with a parsed body counts as success; the body's "users" array
                // feeds the adapter.
                if (response.code() == 200 && response.body() != null) {
                    rv_users.setAdapter(new userListAdapter(UserListActivity.this, response.body().getAsJsonArray("users"), notificationTemplate));
                } else {
                    Toast.makeText(UserListActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(UserListActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void sendNotification(NotificationTemplate notificationTemplate) {
        universalFunction.createGenericProgressDialog();
        fetchData(UniversalFunction.fcmServer).sendNotification(notificationTemplate).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                // Shows the raw JSON reply on success, or the HTTP status when no body was parsed,
                // for example "Error : 401".
                tv_result.setText(response.body() != null ? response.body().toString() : "Error : " + response.code());
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                tv_result.setText("Error : " + t.toString());
            }
        });
    }
}
