/*
 * Shows the list of available tafseers. onCreate sets up the action bar and fetches
 * TafseerList.txt from the content server with Retrofit. The raw "TafseerList" JSON array from the
 * response goes straight to TafseerListAdapter. A progress dialog covers the request, and a
 * non-200 or empty response retries while canRetry allows and shows the error body. The list loads
 * once per onCreate, not on every resume.
 */
package com.lorrelio.islamicquiz.tafseer;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.tafseer.adapters.TafseerListAdapter;
import com.lorrelio.islamicquiz.utils.UniversalFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TafseerListActivity extends AppCompatActivity {

    private RecyclerView rv_tafseerList;

    private UniversalFunction universalFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tafseer_list);

        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("Quran Tafseer");
        actionBar.setDisplayHomeAsUpEnabled(true);

        universalFunction = new UniversalFunction(TafseerListActivity.this);

        rv_tafseerList = findViewById(R.id.rv_tafseerList);

        // Loads once per creation; recreating the activity fetches the list again.
        getTafseerList();
    }

    /**
     * Builds a new Retrofit client on each call; Retrofit requires the base URL to end with "/",
     * which the "QuranTafseer/" suffix gives.
     */
    private void getTafseerList() {
        universalFunction.createGenericProgressDialog();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "QuranTafseer/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchData fetchData = retrofit.create(FetchData.class);

        Call<JsonObject> call = fetchData.getTafseerList("TafseerList.txt");

        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    // The array goes to the adapter unmapped, with no model class.
                    JsonArray tafseerList = response.body().getAsJsonArray("TafseerList");

                    TafseerListAdapter tafseerListAdapter = new TafseerListAdapter(TafseerListActivity.this, tafseerList);

                    rv_tafseerList.addItemDecoration(new DividerItemDecoration(TafseerListActivity.this, LinearLayoutManager.VERTICAL));
                    rv_tafseerList.setAdapter(tafseerListAdapter);
                } else {
                    // Retries while canRetry allows, and shows the error body on every failed
                    // response.
                    if (universalFunction.canRetry())
                        getTafseerList();
                    Toast.makeText(TafseerListActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // Network failures get no retry, only a toast.
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(TafseerListActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
