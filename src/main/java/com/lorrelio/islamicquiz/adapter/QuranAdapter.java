/*
 * Shows each QuranList name as a row in a RecyclerView on the QuranPlayList screen, and turns a
 * tap on a row into playback by that screen. A tap writes the tapped position and reset flags into
 * public fields of the hosting QuranPlayList, then clicks its play button, so playback stays in
 * the activity's play handler, which reads those fields.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrelio.islamicquiz.QuranPlayList;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.model.QuranModel.QuranList;

import java.util.List;

public class QuranAdapter extends RecyclerView.Adapter<QuranAdapter.Viewholder> {

    private List<QuranList> quranLists;
    private Context context;

    /**
     * The host is kept as a plain Context, but onClick casts it back to QuranPlayList, so it must
     * stay that activity.
     */
    public QuranAdapter(QuranPlayList quranPlayList, List<QuranList> quranLists) {
        this.context = quranPlayList;
        this.quranLists = quranLists;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quranlist, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {

        viewholder.tv_name.setText(quranLists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return quranLists.size();
    }


    class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tv_name;
        Button btn_play,btn_pause,btn_stop;
        SeekBar seekBar;

        public Viewholder(@NonNull View itemView) {
            super(itemView);

            tv_name = itemView.findViewById(R.id.tv_name);
            btn_play = itemView.findViewById(R.id.btn_play);
            btn_pause = itemView.findViewById(R.id.btn_pause);
            btn_stop = itemView.findViewById(R.id.btn_stop);
            seekBar = itemView.findViewById(R.id.seekBar);

            // The row itself is the click target, so tapping anywhere on it triggers onClick.
            itemView.setOnClickListener(this);

        }

        /**
         * The flags are set before performClick because the play handler runs inside that call and
         * reads them. getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the row is
         * being removed or rebound.
         */
        @Override
        public void onClick(View v) {
            ((QuranPlayList) context).initialStage = true;
            ((QuranPlayList) context).position = getAdapterPosition();
            ((QuranPlayList) context).isPlaying = false;

            ((QuranPlayList) context).play.performClick();

        }
    }
}
