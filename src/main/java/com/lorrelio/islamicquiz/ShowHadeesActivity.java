/*
 * Fetches a JSON list of hadees image entries from a content server with Retrofit, then shows them
 * as a horizontal thumbnail strip and one zoomable large image. The user can step through the
 * images, download one, share one, or open a social link. On success, getHadeesListdata fills
 * hadeesList and the adapter, then setcurrentImage shows the entry at selectedPosition. That index
 * is shared by the prev/next buttons, the adapter highlight, download and share. Every button that
 * reads hadeesList checks it for null, because the list stays null until a response arrives.
 */
package com.lorrelio.islamicquiz;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.artjimlop.altex.AltexImageDownloader;
import com.lorrelio.islamicquiz.adapter.ShowHadeesThumbnailAdapter;
import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.utils.App;
import com.lorrelio.islamicquiz.utils.BaseActivity;
import com.lorrelio.islamicquiz.utils.CommonUtils;
import com.lorrelio.islamicquiz.utils.UniversalFunction;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zolad.zoominimageview.ZoomInImageView;

import java.io.ByteArrayOutputStream;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ShowHadeesActivity extends BaseActivity implements ConnectivityReceiver.ConnectivityReceiverListener {

    /**
     * Null until the first successful response. Each element is an object whose "imageLink" string
     * is the URL used for display, download and share.
     */
    private JsonArray hadeesList;
    private ShowHadeesThumbnailAdapter showHadeesThumbnailAdapter;
    UniversalFunction universalFunction;
    private ZoomInImageView iv_hadees;
    private ImageView iv_insta, iv_share, iv_download, iv_prev, iv_next;
    /**
     * Index of the shown entry. Prev/next move it by one, and setcurrentImage overwrites it with
     * whatever position it is given.
     */
    private int selectedPosition = 0;
    private RecyclerView rv_hadees_thumbnail;
    // Picasso holds its targets weakly: the share target is kept here until the image comes
    private Target shareTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_hadees);
        getSupportActionBar().setTitle("Hadees Aur Achi Baaty");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        universalFunction = new UniversalFunction(ShowHadeesActivity.this);


        iv_hadees = findViewById(R.id.iv_hadees);
        rv_hadees_thumbnail = findViewById(R.id.rv_hadees_thumbnail);
        iv_insta = findViewById(R.id.iv_insta);
        iv_download = findViewById(R.id.iv_download);
        iv_share = findViewById(R.id.iv_share);
        iv_prev = findViewById(R.id.iv_prev);
        iv_next = findViewById(R.id.iv_next);

        // The request is enqueued asynchronously, so the layout manager set just below is in place
        // before the callback attaches the adapter.
        getHadeesListdata();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_hadees_thumbnail.setLayoutManager(linearLayoutManager);

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareIt(selectedPosition);
            }
        });

        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the list arrives a tap does nothing. Otherwise the current entry's image
                // URL is written to disk, with "Deeniyat" passed as the name argument.
                if (hadeesList != null)
                    AltexImageDownloader.writeToDisk(ShowHadeesActivity.this, hadeesList.get(selectedPosition).getAsJsonObject().get("imageLink").getAsString(), "Deeniyat");
            }
        });

        iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link is a static field that may be null, in which case the tap is ignored.
                if (UniversalFunction.instaLink != null) {

                    Uri uri = Uri.parse(UniversalFunction.instaLink);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                    // Restricting the intent to one package makes startActivity throw
                    // ActivityNotFoundException when that app is absent, which the catch turns
                    // into a plain view intent.
                    likeIng.setPackage("com.instagram.android");
                    try {
                        startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        // Instagram app not installed, open the link in any viewer
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(UniversalFunction.instaLink)));
                    }
                }
            }
        });

        iv_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at the last index: with 5 entries, a tap at index 4 changes nothing, while
                // at index 2 it moves to 3. The adapter highlight and the large image are then
                // both updated to the new index.
                if (hadeesList == null || selectedPosition == hadeesList.size() - 1) {

                } else {
                    selectedPosition++;
                    showHadeesThumbnailAdapter.setSelectedItem(selectedPosition);
                    setcurrentImage(selectedPosition);
                }
            }
        });

        iv_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of next: at index 0 nothing happens, otherwise the index drops by one and
                // both views follow.
                if (hadeesList == null || selectedPosition == 0) {

                } else {
                    selectedPosition--;
                    showHadeesThumbnailAdapter.setSelectedItem(selectedPosition);
                    setcurrentImage(selectedPosition);
                }
            }
        });
    }

    private void getHadeesListdata() {
        // The dialog opened here is closed in both callbacks.
        universalFunction.createGenericProgressDialog();
        // The base URL is the shared content server address plus "Hadees/". The file name passed
        // below is resolved against it, and the Gson converter parses the body into a JsonObject.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Hadees/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData myApi = retrofit.create(FetchData.class);
        Call<JsonObject> call = myApi.getHadeesList("hadees.txt");
        call.enqueue(new retrofit2.Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                universalFunction.disposeGenericProgressDialog();
                // Only HTTP 200 with a non-null body counts as success, and the entries are read
                // from its "hadeesList" array.
                if (response.code() == 200 && response.body() != null) {
                    hadeesList = response.body().getAsJsonArray("hadeesList");
                    showHadeesThumbnailAdapter = new ShowHadeesThumbnailAdapter(ShowHadeesActivity.this, hadeesList);
                    rv_hadees_thumbnail.setAdapter(showHadeesThumbnailAdapter);
                    // selectedPosition starts at 0, so the first entry is shown once the data
                    // lands.
                    setcurrentImage(selectedPosition);
                } else {
                    // Unsuccessful response: request the list again, a few times at most
                    if (universalFunction.canRetry())
                        getHadeesListdata();
                    // This toast shows on every unsuccessful response, whether or not another
                    // attempt was started.
                    Toast.makeText(ShowHadeesActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A failed call (no connection or an unparsable body) is not retried; only the
                // error text is shown.
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(ShowHadeesActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requires hadeesList to be loaded and position to be within its range. It records the index,
     * scrolls the strip so that thumbnail is visible, and loads the full image. fit() waits for
     * the view to be measured, and centerInside keeps the aspect ratio, showing the loading
     * drawable until the image arrives.
     */
    public void setcurrentImage(int position) {
        selectedPosition = position;
        rv_hadees_thumbnail.setSelected(true);
        rv_hadees_thumbnail.scrollToPosition(position);
        Picasso.with(ShowHadeesActivity.this).load(hadeesList.get(position).getAsJsonObject().get("imageLink").getAsString()).centerInside().fit().placeholder(R.drawable.loading).into(iv_hadees);
    }

    private void shareIt(int position) {

        // Without read permission this only asks for both storage permissions and returns, so the
        // user has to tap share again after granting them.
        if (ContextCompat.checkSelfPermission(ShowHadeesActivity.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ShowHadeesActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
            }, 0);
        } else if (hadeesList != null) {
            // The image is loaded again as a bitmap rather than read from the view, so sharing
            // works even if the large image has not finished loading.
            Picasso.with(ShowHadeesActivity.this)
                    .load(hadeesList.get(selectedPosition).getAsJsonObject().get("imageLink").getAsString())
                    .into(shareTarget = new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
                            // insertImage stores the bitmap in the shared media store and returns
                            // its content URI string, which is what gets attached to the share
                            // intent.
                            Uri bitmapUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));

                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                            sharingIntent.setType("text/html");
                            // The shared text always carries the hadees link with the position
                            // number appended. For example, position 3 ends the text with
                            // "hadees3", and the social link is added only when it is non-null.
                            sharingIntent.putExtra(Intent.EXTRA_TEXT, UniversalFunction.instaLink != null ? "Assalamualaikum install & share https://play.google.com/store/apps/details?id=com.example.islamicquiz and follow our instagram account " + UniversalFunction.instaLink + " If Already Installed then please click http://www.quiz-site.example/hadees" + position : "Assalamualaikum install & share https://play.google.com/store/apps/details?id=com.example.islamicquiz" +
                                    "" +
                                    " If Already Installed then please click http://www.quiz-site.example/hadees" + position);
                            sharingIntent.setType("image/*");
                            sharingIntent.putExtra(Intent.EXTRA_STREAM, bitmapUri);
                            startActivity(Intent.createChooser(sharingIntent, "Share via"));
                        }

                        // A failed load produces no share and no message.
                        @Override
                        public void onBitmapFailed(Drawable errorDrawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable placeHolderDrawable) {

                        }
                    });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem it) {
        // The action bar home arrow, enabled in onCreate, acts like the back button. The call
        // still falls through to the superclass.
        switch (it.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(it);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The connectivity state is reported as a snackbar anchored to the root layout.
        CommonUtils.showSnack(isConnected, findViewById(R.id.cl_hadees), getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is set on each resume so that connectivity changes are reported to this
        // activity while it is in front.
        App.getNetworkConnectivityInstance().setConnectivityListener(this);
    }
}
