/*
 * Displays a list of duas fetched from the content server and lets the user switch the translation
 * language and step the font size. onCreate binds the views, sets up a vertical RecyclerView with
 * dividers, then starts the asynchronous fetch. The adapter is only created in the success
 * callback, so each button handler checks it for null and does nothing until data has arrived. The
 * three language buttons pass the key of the meaning fields to show, and the two size buttons step
 * the adapter's text size by one.
 */
package com.lorrelio.islamicquiz.dua;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.dua.adapter.DuaAdapter;
import com.lorrelio.islamicquiz.model.dua.Dua;
import com.lorrelio.islamicquiz.model.dua.DuaList;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DuaActivity extends AppCompatActivity {
    TextView tv_urdu, tv_english, tv_hindi;
    ImageView tv_dec, tv_inc;

    DuaAdapter adapter;
    RecyclerView rv_dua;
    private UniversalFunction universalFunction;
    /**
     * Replaced by the response list on success; the adapter works on the list it was given, not on
     * this field.
     */
    private List<DuaList> duaLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dua);
        getSupportActionBar().setTitle("Dua");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tv_urdu = findViewById(R.id.tv_urdu);
        tv_english = findViewById(R.id.tv_english);
        tv_hindi = findViewById(R.id.tv_hindi);

        tv_inc = findViewById(R.id.tv_inc);
        tv_dec = findViewById(R.id.tv_dec);
        rv_dua = findViewById(R.id.rv_dua);
        // Created before getDuaData runs, because the fetch opens its progress dialog through it.
        universalFunction=new UniversalFunction(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        rv_dua.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        rv_dua.setLayoutManager(layoutManager);

        getDuaData();

        tv_urdu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.setLanguage("urduMeaning");
            }
        });

        tv_english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.setLanguage("englishMeaning");
            }
        });

        tv_hindi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.setLanguage("hindiMeaning");
            }
        });

        tv_dec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.decreaseFontSize();
            }
        });

        tv_inc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null)
                    adapter.increaseFontSize();
            }
        });
    }
    /**
     * Shows a progress dialog and asynchronously requests Dua.txt from the Dua/ folder of the
     * content server, with Gson decoding the reply into a Dua.
     */
    private void getDuaData(){
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Dua/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchData service = retrofit.create(FetchData.class);

        Call<Dua> call = service.getDuaList("Dua.txt");

        call.enqueue(new Callback<Dua>() {
            @Override
            public void onResponse(Call<Dua> call, Response<Dua> response) {
             // The dialog is closed first in both callbacks, before the result is looked at.
             universalFunction.disposeGenericProgressDialog();
                // Success needs both HTTP 200 and a decoded body; any other status, or a null
                // body, takes the retry path.
                if (response.code() == 200&&response.body()!=null) {

                    duaLists = response.body().getDuaList();
                    // The adapter starts on the Urdu meaning, and assigning it here is what lets
                    // the button handlers act.
                    adapter = new DuaAdapter(DuaActivity.this, duaLists, "urduMeaning");
                    rv_dua.setAdapter(adapter);
                } else {
                    // The retry happens only when canRetry allows it, and the toast below is shown
                    // whether or not a retry was started.
                    if (universalFunction.canRetry())
                        getDuaData();
                    Toast.makeText(DuaActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<Dua> call, Throwable t) {
             universalFunction.disposeGenericProgressDialog();
                // A network or decoding failure is not retried here; only the exception text is
                // shown.
                Toast.makeText(DuaActivity.this, "Error : "+t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate acts as the back button.
            case android.R.id.home: {
                onBackPressed();
                break;

            }
        }

        return super.onOptionsItemSelected(item);
    }
}
