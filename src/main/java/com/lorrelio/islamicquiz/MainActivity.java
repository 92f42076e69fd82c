/*
 * Loads the home screen's feature grid from the content server. It shows a progress dialog, then
 * fetches "Features.txt" from the "Home/" folder as raw JSON through Retrofit. On success it
 * stores the "instaLink" string in a static field of UniversalFunction, where other screens can
 * read it, and hands the "featuresList" array to HomeGridViewAdapter. A non-200 or empty reply may
 * start the whole fetch again when canRetry allows it. A transport failure only shows a toast.
 */
package com.lorrelio.islamicquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.GridView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.lorrelio.islamicquiz.adapter.HomeGridViewAdapter;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MainActivity extends AppCompatActivity {

    private GridView gv_features;
    private UniversalFunction universalFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        universalFunction = new UniversalFunction(this);
        gv_features = findViewById(R.id.gv_features);

        getFeaturesList();
    }

    private void getFeaturesList() {
        // Every callback branch disposes this dialog. Each retry comes back through this method,
        // so a new dialog is created for every attempt.
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Home/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData fetchData = retrofit.create(FetchData.class);
        Call<JsonObject> call = fetchData.getFeaturesList("Features.txt");
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                // Both checks are needed because a 200 reply can still carry no parsable body, and
                // get("instaLink") on that would throw.
                if (response.code() == 200 && response.body() != null) {
                    UniversalFunction.instaLink = response.body().get("instaLink").getAsString();
                    gv_features.setAdapter(new HomeGridViewAdapter(MainActivity.this, response.body().getAsJsonArray("featuresList")));
                } else {
                    // The retry is a fresh asynchronous call through this same method, so how many
                    // tries are made is decided by canRetry alone. The toast below is shown
                    // whether or not a retry starts.
                    if (universalFunction.canRetry())
                        getFeaturesList();
                    Toast.makeText(MainActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(MainActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
