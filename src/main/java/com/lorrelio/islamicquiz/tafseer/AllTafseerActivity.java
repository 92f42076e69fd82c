/*
 * Plays the audio tracks of one tafseer, chosen by the "id" intent extra. Each resume fetches the
 * full track list, keeps the tracks with that id and shows them in a list. A play button, a seek
 * bar and, on Android O and later, notification actions all drive one MediaPlayer. Any play, next
 * or previous that needs a new track runs a StreamAudio task, which stops the old player, prepares
 * the new one off the main thread and starts it only if isPlaying is still set. The shared fields
 * position, isPlaying, initialStage and isPreparing decide whether a tap resumes the current
 * player or streams the track afresh.
 */
package com.lorrelio.islamicquiz.tafseer;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.audioplayer.CreateNotification;
import com.lorrelio.islamicquiz.audioplayer.Services.OnClearFromRecentService;
import com.lorrelio.islamicquiz.audioplayer.interfaces.Playable;
import com.lorrelio.islamicquiz.model.AllTafseerMdel.AllTafseerList;
import com.lorrelio.islamicquiz.model.AllTafseerMdel.AllTafseerModel;
import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;
import com.lorrelio.islamicquiz.retro.FetchData;
import com.lorrelio.islamicquiz.tafseer.adapters.AllTafseerAdapter;
import com.lorrelio.islamicquiz.utils.App;
import com.lorrelio.islamicquiz.utils.BaseActivity;
import com.lorrelio.islamicquiz.utils.CommonUtils;
import com.lorrelio.islamicquiz.utils.UniversalFunction;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AllTafseerActivity extends BaseActivity implements Playable, View.OnTouchListener, ConnectivityReceiver.ConnectivityReceiverListener {

    public ImageButton  play;
    public TextView tv_playingName;
    /**
     * Index into filterableTafseerPlayList of the track shown and played; starts at the first
     * track.
     */
    public int position = 0;
    /**
     * The state the user asked for, not the player's state: it is set before preparing ends, so
     * onPostExecute knows whether to start.
     */
    public boolean isPlaying = false;
    /**
     * True until a StreamAudio task has prepared a player, and again after completion or a failed
     * prepare, so the next play streams the track instead of resuming.
     */
    public boolean initialStage = true;
    /**
     * True from the newest task's onPreExecute until its onPostExecute; it keeps start() and
     * release() away from a player still inside prepare().
     */
    private boolean isPreparing = false;

    SeekBar seekBar;

    private MediaPlayer mediaPlayer;
    /**
     * Duration in milliseconds of the prepared track, written on the worker thread; both seek
     * conversions divide or scale by it.
     */
    private int lengthOfAudio;
    private final Handler handler = new Handler();

    private String id;

    List<AllTafseerList> tafseerPlayLists;
    UniversalFunction universalFunction;

    private RecyclerView rv_alltafseerList;

    /**
     * Tracks of the selected tafseer only; position indexes this list and the adapter shows it.
     */
    List<AllTafseerList> filterableTafseerPlayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tafseer);


        ActionBar actionBar = getSupportActionBar();

        actionBar.setTitle("Quran Tafseer");
        actionBar.setDisplayHomeAsUpEnabled(true);

        play = findViewById(R.id.play);
        tv_playingName = findViewById(R.id.tv_playingName);
        seekBar = findViewById(R.id.seekBar);

        id = getIntent().getStringExtra("id");


        universalFunction = new UniversalFunction(this);

        rv_alltafseerList = findViewById(R.id.rv_alltafseerList);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(AllTafseerActivity.this, LinearLayoutManager.VERTICAL, false);

        rv_alltafseerList.setLayoutManager(mLayoutManager);

        rv_alltafseerList.addItemDecoration(new DividerItemDecoration(AllTafseerActivity.this, LinearLayoutManager.VERTICAL));

        // The channel, the receiver and the service are set up only on O and later, and onDestroy
        // undoes them under the same check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            createChannel();

            // Notification buttons arrive here as "TRACKS_TRACKS" broadcasts that carry an
            // "actionname" extra.
            registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));

            startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

        }

        seekBar.setOnTouchListener(this);
        // Stays disabled until a StreamAudio task has a prepared player for onTouch to seek.
        seekBar.setEnabled(false);

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the requested state, the same way the notification's play action
                // does.
                if (isPlaying)
                    onTrackPause();
                else
                    onTrackPlay();
            }
        });

    }

    /**
     * Assigned only in createChannel, so it is set only on O and later; onDestroy uses it under
     * the same version check.
     */
    NotificationManager notificationManager;

    private void createChannel() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW lets the player notification appear without sound.
            NotificationChannel notificationChannel = new NotificationChannel(CreateNotification.CHANNEL_ID, "Deeniyat", NotificationManager.IMPORTANCE_LOW);


            notificationManager = getSystemService(NotificationManager.class);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }

        }

    }

    /**
     * Runs on every onResume, so each return to the screen reloads the list and installs a new
     * adapter, with a progress dialog shown while the request runs.
     */
    private void getAllTafseerData() {
        universalFunction.createGenericProgressDialog();

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "QuranTafseer/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        FetchData fetchData = retrofit.create(FetchData.class);

        Call<AllTafseerModel> call = fetchData.getAllTafseerList("AllTafseerList.txt");

        call.enqueue(new Callback<AllTafseerModel>() {
            @Override
            public void onResponse(Call<AllTafseerModel> call, Response<AllTafseerModel> response) {
                universalFunction.disposeGenericProgressDialog();
                // Only a 200 response with a body counts; any other response retries while
                // canRetry allows and shows the error body each time.
                if (response.code() == 200 && response.body() != null) {

                    tafseerPlayLists = response.body().getAllTafseerList();

                    // Cleared first, so repeated loads from onResume never duplicate tracks.
                    filterableTafseerPlayList.clear();

                    // keep only the tracks belonging to the selected tafseer
                    for (int i = 0; i < tafseerPlayLists.size(); i++) {
                        // Keeps tracks whose id equals the intent's id; a missing extra leaves id
                        // null, nothing matches, and onTrackPlay then returns early.
                        if (tafseerPlayLists.get(i).getId().equals(id))
                            filterableTafseerPlayList.add(tafseerPlayLists.get(i));
                    }

                    AllTafseerAdapter tafseerAdapter = new AllTafseerAdapter(AllTafseerActivity.this, filterableTafseerPlayList);

                    rv_alltafseerList.setAdapter(tafseerAdapter);
                } else {
                    if (universalFunction.canRetry())
                        getAllTafseerData();
                    Toast.makeText(AllTafseerActivity.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AllTafseerModel> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(AllTafseerActivity.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    public void onTrackPrevious() {
        // Steps back one track, e.g. position 2 becomes 1, and streams it with the pause icon in
        // the notification.
        position--;
        // The notification gets the current index and the last valid index, size() - 1.
        CreateNotification.createNotificationForTafseer(AllTafseerActivity.this, filterableTafseerPlayList.get(position), R.drawable.pause, position, filterableTafseerPlayList.size() - 1);
        tv_playingName.setText(filterableTafseerPlayList.get(position).getName());
        new StreamAudio().execute(filterableTafseerPlayList.get(position).getLink());
    }

    @Override
    public void onTrackPlay() {
        // nothing to play before the list has come, or when this tafseer has no tracks
        if (filterableTafseerPlayList.isEmpty())
            return;

        CreateNotification.createNotificationForTafseer(AllTafseerActivity.this, filterableTafseerPlayList.get(position), R.drawable.pause, position, filterableTafseerPlayList.size() - 1);
        play.setImageResource(R.drawable.pause);

        tv_playingName.setText(filterableTafseerPlayList.get(position).getName());


        isPlaying = true;

        // A fresh stream on the first play or after completion or failure; otherwise the existing
        // player resumes.
        if (initialStage) {
            new StreamAudio().execute(filterableTafseerPlayList.get(position).getLink());
        }

        else {
            // While preparing, starting is left to onPostExecute, which checks isPlaying.
            if (!isPreparing && !mediaPlayer.isPlaying())
                mediaPlayer.start();

            // Restarts the once-a-second seek loop, which stops rescheduling itself whenever
            // playback pauses.
            updateSeekProgress();
        }

    }

    @Override
    public void onTrackPause() {
        // Also called by onPostExecute after a failed prepare, to put the play icon back.
        CreateNotification.createNotificationForTafseer(AllTafseerActivity.this, filterableTafseerPlayList.get(position), R.drawable.play, position, filterableTafseerPlayList.size() - 1);

        play.setImageResource(R.drawable.play);
        tv_playingName.setText(filterableTafseerPlayList.get(position).getName());
        isPlaying = false;


        // A player still preparing is not paused here; clearing isPlaying keeps onPostExecute from
        // starting it.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }

    }

    @Override
    public void onTrackNext() {
        // Moves forward one track, e.g. position 0 becomes 1, and streams it at once.
        position++;
        CreateNotification.createNotificationForTafseer(AllTafseerActivity.this, filterableTafseerPlayList.get(position), R.drawable.pause, position, filterableTafseerPlayList.size() - 1);

        tv_playingName.setText(filterableTafseerPlayList.get(position).getName());
        new StreamAudio().execute(filterableTafseerPlayList.get(position).getLink());
    }


    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground on a worker; the
     * player field lets a task tell whether a newer task has replaced mediaPlayer.
     */
    class StreamAudio extends AsyncTask<String, Void, Void> {
        // the player this task prepares: a later task may replace mediaPlayer meanwhile
        private MediaPlayer player;
        private boolean prepared = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            seekBar.setEnabled(false);

            // Stops the previous player; if that one is still preparing, releasePlayer leaves it
            // to its own task.
            if (null != mediaPlayer) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                releasePlayer();
            }

            // Both fields now point to the new player, and isPreparing refers to it.
            player = mediaPlayer = new MediaPlayer();
            isPreparing = true;

            seekBar.setProgress(0);

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Makes the next play stream the track again rather than resume.
                    initialStage = true;
                }
            });

            universalFunction.createGenericProgressDialog();
        }

        @Override
        protected Void doInBackground(String... uri) {

            try {
                // prepare() blocks until the stream is ready, so it must run here; any exception
                // leaves prepared false.
                player.setDataSource(uri[0]);
                player.prepare();

                lengthOfAudio = player.getDuration();
                prepared = true;
            } catch (Exception ex) {
                Log.e("StreamAudio", ex.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // a later track, or leaving the screen, replaced this one
            if (player != mediaPlayer) {
                player.release();
                return;
            }
            isPreparing = false;
            universalFunction.disposeGenericProgressDialog();
            // On failure, initialStage lets the next tap retry, and onTrackPause resets the button
            // and notification.
            if (!prepared) {
                Toast.makeText(AllTafseerActivity.this, "Could not play " + tv_playingName.getText(), Toast.LENGTH_SHORT).show();
                initialStage = true;
                onTrackPause();
                return;
            }
            // paused while it prepared: play waits for the button
            if (isPlaying)
                mediaPlayer.start();

            // The track repeats rather than ending.
            mediaPlayer.setLooping(true);
            initialStage = false;
            seekBar.setEnabled(true);
            updateSeekProgress();

            // Buffering arrives as 0–100 percent, the same scale used for the primary progress.
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    seekBar.setSecondaryProgress(percent);
                }
            });

        }
    }

    /**
     * Releases the current player unless it is still preparing.
     */
    private void releasePlayer() {
        // a player still preparing is released by its own task
        if (!isPreparing)
            mediaPlayer.release();
    }

    /**
     * Posted by updateSeekProgress and removed in onDestroy.
     */
    private final Runnable updateSeekRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    private void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            // Float division avoids integer truncation to 0: 30000 ms of 120000 gives 0.25 × 100 =
            // progress 25.
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / lengthOfAudio) * 100));
            handler.postDelayed(updateSeekRunnable, 1000);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) view;
            // Converts percent to milliseconds, dividing first: 120000 / 100 × 25 = 30000; 12345 /
            // 100 × 25 = 3075, slightly short of 3086.
            int playPositionInMilliseconds = (lengthOfAudio / 100) * sb.getProgress();
            mediaPlayer.seekTo(playPositionInMilliseconds);
        } else {
            // When not playing, onTrackPlay runs first; returning false lets the SeekBar handle
            // the touch and move its thumb.
            SeekBar sb = (SeekBar) view;
            onTrackPlay();
            int playPositionInMilliseconds = (lengthOfAudio / 100) * sb.getProgress();
            mediaPlayer.seekTo(playPositionInMilliseconds);
        }
        return false;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // The notification button pressed is carried in the "actionname" extra.
            String action = intent.getExtras().getString("actionname");

            switch (action) {

                case CreateNotification.ACTION_PLAY:
                    if (isPlaying) {
                        onTrackPause();
                    } else {
                        onTrackPlay();
                    }
                    break;

                case CreateNotification.ACTION_NEXT:
                    onTrackNext();
                    break;

                case CreateNotification.ACTION_PREVIOUS:
                    onTrackPrevious();

                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the seek loop before the player is dropped.
        handler.removeCallbacks(updateSeekRunnable);
        if (mediaPlayer != null)
            releasePlayer();
        // Nulling makes a pending task's onPostExecute see player != mediaPlayer and release its
        // own player.
        mediaPlayer = null;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // Removes all of this app's notifications; the receiver is unregistered under the same
            // version check used to register it.
            notificationManager.cancelAll();

            unregisterReceiver(broadcastReceiver);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow behaves like back.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Only stops playback; releasing the player is left to onDestroy.
        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
        }

        finish();
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        CommonUtils.showSnack(isConnected, findViewById(R.id.cl_Quran), getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the list on each resume and registers this screen for connectivity changes.
        getAllTafseerData();

        App.getNetworkConnectivityInstance().setConnectivityListener(this);
    }
}
