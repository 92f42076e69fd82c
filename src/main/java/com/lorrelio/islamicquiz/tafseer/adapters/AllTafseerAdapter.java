/*
 * Binds a list of AllTafseerList items to rows that show each item's name, and turns a row tap
 * into a play request on the hosting AllTafseerActivity. The tap writes the activity's
 * initialStage, position and isPlaying fields and then clicks its play control, so the activity's
 * own play handler does the playback using that shared state. The Context given to the constructor
 * must be that activity, or the casts in the click handler throw ClassCastException.
 */
package com.lorrelio.islamicquiz.tafseer.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.model.AllTafseerMdel.AllTafseerList;
import com.lorrelio.islamicquiz.tafseer.AllTafseerActivity;

import java.util.List;

public class AllTafseerAdapter extends RecyclerView.Adapter<AllTafseerAdapter.Viewholder> {
    List<AllTafseerList> tafseerPlayLists;
    Context context;

    public AllTafseerAdapter(Context context, List<AllTafseerList> tafseerPlayLists) {
        this.tafseerPlayLists = tafseerPlayLists;
        this.context = context;

    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_quranlist, parent, false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder holder, int position) {
        holder.tv_name.setText(tafseerPlayLists.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder never indexes into a null list.
        return tafseerPlayLists == null ? 0 : tafseerPlayLists.size();
    }

    class Viewholder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_name;
        Button btn_play, btn_pause, btn_stop;
        SeekBar seekBar;

        public Viewholder(View view) {
            super(view);
            tv_name = view.findViewById(R.id.tv_name);
            btn_play = view.findViewById(R.id.btn_play);
            btn_pause = view.findViewById(R.id.btn_pause);
            btn_stop = view.findViewById(R.id.btn_stop);
            seekBar = view.findViewById(R.id.seekBar);
            view.setOnClickListener(this);
        }

        /**
         * The three fields are set before performClick so the play handler reads the tapped row.
         * getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row's position is not
         * yet known, and that value is passed on unchanged.
         */
        @Override
        public void onClick(View v) {
            ((AllTafseerActivity) context).initialStage = true;
            ((AllTafseerActivity) context).position = getAdapterPosition();
            ((AllTafseerActivity) context).isPlaying = false;
            ((AllTafseerActivity) context).play.performClick();
        }

    }
}
