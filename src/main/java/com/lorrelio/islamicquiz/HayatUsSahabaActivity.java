/*
 * Downloads the Hayat-Us-Sahaba entries through Retrofit with Gson and lists them in a vertical
 * RecyclerView with dividers. onCreate sets up the list and the UniversalFunction helper before
 * getHayatusSahabaData runs, because the request opens that helper's progress dialog and its
 * callback attaches a new HayatusSahabaAdapter to rv_sahaba. Both callbacks close the dialog, and
 * an unsuccessful response may start the request again.
 */
package com.lorrelio.islamicquiz;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.Toast;

import com.lorrelio.islamicquiz.adapter.HayatusSahabaAdapter;
import com.lorrelio.islamicquiz.model.HayatUsSahaba.HayatUsSahabaList;
import com.lorrelio.islamicquiz.model.HayatUsSahaba.HayatUsSahabaModel;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HayatUsSahabaActivity extends AppCompatActivity {

    /**
     * Replaced outright by the list from the response body, never appended to.
     */
    private List<HayatUsSahabaList> hayatUsSahabaList = new ArrayList<>();

    private HayatusSahabaAdapter adapter;
    private RecyclerView rv_sahaba;

    /**
     * One instance per activity, so the progress dialog and the canRetry check go through the same
     * object across repeated requests.
     */
    private UniversalFunction universalFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hayat_us_sahaba);

        getSupportActionBar().setTitle("Hayat-Us-Sahaba");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        universalFunction = new UniversalFunction(this);

        rv_sahaba = findViewById(R.id.rv_sahaba);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_sahaba.setLayoutManager(linearLayoutManager);
        rv_sahaba.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        getHayatusSahabaData();
    }

    private void getHayatusSahabaData() {

        // Each call, including a retry, opens the dialog anew, and each callback closes it.
        universalFunction.createGenericProgressDialog();
        // Retrofit rejects a base URL that does not end in a slash, hence the trailing slash after
        // the folder name; the file name is passed separately to getHayatusSahaba.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "HayatUsSahaba/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchData data = retrofit.create(FetchData.class);
        Call<HayatUsSahabaModel> call = data.getHayatusSahaba("HayatUsSahaba.txt");
        // enqueue runs the request off the main thread and, on Android, delivers the callbacks on
        // it, so views and Toasts can be touched there.
        call.enqueue(new Callback<HayatUsSahabaModel>() {
            @Override
            public void onResponse(Call<HayatUsSahabaModel> call, Response<HayatUsSahabaModel> response) {
                universalFunction.disposeGenericProgressDialog();
                // Only HTTP 200 with a non-null body fills the list; other success codes such as
                // 204 take the else branch.
                if (response.code() == 200 && response.body() != null) {

                    hayatUsSahabaList = response.body().getHayatUsSahabaList();

                    adapter = new HayatusSahabaAdapter(hayatUsSahabaList, HayatUsSahabaActivity.this);
                    rv_sahaba.setAdapter(adapter);
                } else {
                    // Unsuccessful response: request the data again, a few times at most
                    if (universalFunction.canRetry())
                        getHayatusSahabaData();
                    // This toast shows whether or not a retry was started.
                    Toast.makeText(HayatUsSahabaActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<HayatUsSahabaModel> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(HayatUsSahabaActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow enabled in onCreate acts like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
