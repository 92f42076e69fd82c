/*
 * Lists Quran recitations fetched from the server and streams the chosen one through a single
 * MediaPlayer. Playback is driven through the Playable methods onTrackPlay, onTrackPause,
 * onTrackNext and onTrackPrevious, which are called by the play button, by notification actions
 * arriving as "TRACKS_TRACKS" broadcasts, and by track completion. The fields position,
 * initialStage, isPrepared and isPlaying together decide whether a play request starts a new
 * stream, resumes a prepared one, or waits for preparation to finish. While audio plays, the seek
 * bar shows progress as a percentage and is refreshed once a second through the handler. onDestroy
 * stops the refresh, releases the player, clears notifications and unregisters the receiver.
 */
package com.lorrelio.islamicquiz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.adapter.QuranAdapter;
import com.lorrelio.islamicquiz.audioplayer.CreateNotification;
import com.lorrelio.islamicquiz.audioplayer.Services.OnClearFromRecentService;
import com.lorrelio.islamicquiz.audioplayer.interfaces.Playable;
import com.lorrelio.islamicquiz.model.QuranModel.QuranList;
import com.lorrelio.islamicquiz.model.QuranModel.QuranMainModel;
import com.lorrelio.islamicquiz.receiver.ConnectivityReceiver;
import com.lorrelio.islamicquiz.retro.FetchData;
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

public class QuranPlayList extends BaseActivity implements Playable, ConnectivityReceiver.ConnectivityReceiverListener {

    public ImageButton play;
    public TextView tv_playingName;
    /**
     * Index into quranLists of the current track. onTrackNext and onTrackPrevious move it by one.
     * The notification is given this index together with quranLists.size() - 1 as the last index.
     */
    public int position = 0;
    public boolean isPlaying = false;
    /**
     * When true, the next onTrackPlay opens a new stream for position instead of resuming. Next,
     * previous, completion and a failed setDataSource set it to true. streamAudio clears it as
     * soon as a stream begins.
     */
    public boolean initialStage = true;
    /**
     * Stays false from the start of streamAudio until onPrepared runs. MediaPlayer.start is only
     * legal after preparation, so onTrackPlay resumes only when this is true.
     */
    private boolean isPrepared = false;

    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    /**
     * Created when the activity object is built on the main thread, so posted runnables run where
     * the seek bar may be touched.
     */
    private final Handler handler = new Handler();
    /**
     * Starts empty and is replaced by the server list. Until then, onTrackPlay returns straight
     * away.
     */
    private List<QuranList> quranLists = new ArrayList<>();
    private RecyclerView rv_quranList;
    private UniversalFunction universalFunction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_tafseer);
        getSupportActionBar().setTitle("Quran");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        play = findViewById(R.id.play);
        tv_playingName = findViewById(R.id.tv_playingName);
        seekBar = findViewById(R.id.seekBar);
        rv_quranList = findViewById(R.id.rv_alltafseerList);
        universalFunction = new UniversalFunction(this);

        rv_quranList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv_quranList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The action string matches the one NotificationActionService rebroadcasts, so taps on
        // notification buttons reach broadcastReceiver below.
        registerReceiver(broadcastReceiver, new IntentFilter("TRACKS_TRACKS"));
        startService(new Intent(getBaseContext(), OnClearFromRecentService.class));

        // Kept disabled until the current stream is prepared; streamAudio disables it again for
        // every new track.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the setProgress calls from updateSeekProgress, which would
                // otherwise seek back to themselves. The division runs first in integer math.
                // Example: duration 245000 ms at progress 40 gives 2450 * 40 = 98000 ms.
                if (fromUser && mediaPlayer != null)
                    mediaPlayer.seekTo(mediaPlayer.getDuration() / 100 * progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying records what the user asked for, not the player's state, so a tap
                // while a stream is still preparing counts as a pause.
                if (isPlaying)
                    onTrackPause();
                else
                    onTrackPlay();
            }
        });

        getQuranList();
    }

    private void getQuranList() {
        universalFunction.createGenericProgressDialog();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UniversalFunction.contentServer + "Quran/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        FetchData fetchData = retrofit.create(FetchData.class);
        Call<QuranMainModel> call = fetchData.getQuranList("QuranList.txt");
        call.enqueue(new Callback<QuranMainModel>() {
            @Override
            public void onResponse(Call<QuranMainModel> call, Response<QuranMainModel> response) {
                universalFunction.disposeGenericProgressDialog();
                if (response.code() == 200 && response.body() != null) {
                    // Replacing the list is what lets onTrackPlay work. The adapter receives the
                    // same list instance.
                    quranLists = response.body().getQuranList();
                    rv_quranList.setAdapter(new QuranAdapter(QuranPlayList.this, quranLists));
                } else {
                    if (universalFunction.canRetry())
                        getQuranList();
                    Toast.makeText(QuranPlayList.this, "" + response.errorBody(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<QuranMainModel> call, Throwable t) {
                universalFunction.disposeGenericProgressDialog();
                Toast.makeText(QuranPlayList.this, "Error : " + t.toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onTrackPrevious() {
        // Setting initialStage forces onTrackPlay to open a new stream for the new position
        // instead of resuming the old one.
        position--;
        initialStage = true;
        onTrackPlay();
    }

    @Override
    public void onTrackPlay() {
        // nothing to play before the list has come
        if (quranLists.isEmpty())
            return;
        // The notification and the button both show the pause icon because the state becomes
        // "playing" even before audio is ready.
        CreateNotification.createNotification(this, quranLists.get(position), R.drawable.pause, position, quranLists.size() - 1);
        play.setImageResource(R.drawable.pause);
        tv_playingName.setText(quranLists.get(position).getName());
        isPlaying = true;
        // There are three cases. A new track streams. A prepared, paused player resumes. If
        // preparation is still running, nothing happens here, and onPrepared starts playback
        // because isPlaying is now true.
        if (initialStage)
            streamAudio(quranLists.get(position).getLink());
        else if (isPrepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            updateSeekProgress();
        }
    }

    @Override
    public void onTrackPause() {
        // Unlike onTrackPlay, this has no empty-list check, so it relies on quranLists already
        // holding the item at position.
        CreateNotification.createNotification(this, quranLists.get(position), R.drawable.play, position, quranLists.size() - 1);
        play.setImageResource(R.drawable.play);
        isPlaying = false;
        // If the stream is still preparing, there is nothing to pause here; clearing isPlaying
        // above is what stops onPrepared from starting it.
        if (mediaPlayer != null && mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    @Override
    public void onTrackNext() {
        position++;
        initialStage = true;
        onTrackPlay();
    }

    /**
     * Only one player exists at a time: the previous one is released before it is replaced.
     * initialStage is cleared here, before preparation, so repeated play taps during loading don't
     * open the stream again.
     */
    private void streamAudio(String link) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        initialStage = false;
        isPrepared = false;
        seekBar.setProgress(0);
        seekBar.setEnabled(false);
        // prepareAsync finishes later on this callback. Playback starts only if the user has not
        // paused in the meantime.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                seekBar.setEnabled(true);
                if (isPlaying) {
                    mp.start();
                    updateSeekProgress();
                }
            }
        });
        // Marking initialStage means the next play restarts the same track from the beginning.
        // onTrackPause switches the button and notification back to the play icon.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                initialStage = true;
                onTrackPause();
            }
        });
        // setDataSource and prepareAsync can throw, for example on a malformed link or a bad
        // player state. On failure the screen returns to a paused state with initialStage set, so
        // the next tap tries the stream again.
        try {
            mediaPlayer.setDataSource(link);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            Log.e("StreamAudio", ex.toString());
            initialStage = true;
            onTrackPause();
        }
    }

    /**
     * Held as a field so onDestroy can remove this exact instance from the handler.
     */
    private final Runnable updateSeekRunnable = new Runnable() {
        @Override
        public void run() {
            updateSeekProgress();
        }
    };

    /**
     * Reschedules itself every second only while the player is actually playing, so pausing or
     * completion ends the loop. The float cast avoids integer division. Example: 30000 of 120000
     * ms gives 0.25 * 100 = 25.
     */
    private void updateSeekProgress() {
        if (mediaPlayer.isPlaying()) {
            seekBar.setProgress((int) (((float) mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()) * 100));
            handler.postDelayed(updateSeekRunnable, 1000);
        }
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_PLAY goes through performClick so it toggles exactly like the on-screen
            // button. Next and previous call the Playable methods directly.
            switch (intent.getExtras().getString("actionname")) {
                case CreateNotification.ACTION_PLAY:
                    play.performClick();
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
        // Removing the pending update before release keeps the runnable from calling isPlaying on
        // a released player.
        handler.removeCallbacks(updateSeekRunnable);
        if (mediaPlayer != null)
            mediaPlayer.release();
        NotificationManagerCompat.from(this).cancelAll();
        unregisterReceiver(broadcastReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // The snackbar is anchored to the cl_Quran layout, and the window is passed along with it.
        CommonUtils.showSnack(isConnected, findViewById(R.id.cl_Quran), getWindow());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume so this screen becomes the connectivity listener whenever it
        // is shown.
        App.getNetworkConnectivityInstance().setConnectivityListener(this);
    }
}
