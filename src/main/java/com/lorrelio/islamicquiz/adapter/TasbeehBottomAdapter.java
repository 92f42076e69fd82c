/*
 * Lists tasbeeh entries in a RecyclerView, one card per TasbeehList item. Each card shows the
 * item's name, its Arabic text when there is any, and a meaning chosen by a language key. Font
 * size and language are adapter fields. increaseFontSize, decreaseFontSize and setLanguage change
 * them, and each one rebinds all rows. Tapping a card passes its adapter position to
 * TasbeehActivity.closeSheetAndSetTarget.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.TasbeehActivity;
import com.lorrelio.islamicquiz.model.TasbeehModel.TasbeehList;

import java.util.List;

public class TasbeehBottomAdapter extends RecyclerView.Adapter<TasbeehBottomAdapter.ViewHolder> {
    private Context context;
    /**
     * Size in sp. decreaseFontSize never lowers it below its starting value of 18, and increases
     * have no cap. For example, three increases then five decreases end at 18.
     */
    private int textSize = 18;
    private List<TasbeehList> tasbeehListList;
    private String currentLanguage;

    public TasbeehBottomAdapter(Context context, List<TasbeehList> tasbeehListList, String currentLanguage) {
        this.context = context;
        this.tasbeehListList = tasbeehListList;
        this.currentLanguage = currentLanguage;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tasbeeh_adapter, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (textSize >= 18) {
            holder.tv_arabic.setTextSize(textSize);
            holder.tv_title.setTextSize(textSize);
            holder.tv_desc.setTextSize(textSize);
        }

        holder.tv_title.setText(tasbeehListList.get(position).getName());
        if (tasbeehListList.get(position).getArabic().isEmpty()) {
            holder.tv_arabic.setVisibility(View.GONE);
        } else {
            // a recycled holder may have been hidden for an earlier item
            holder.tv_arabic.setVisibility(View.VISIBLE);
            holder.tv_arabic.setText(tasbeehListList.get(position).getArabic());
        }
        // "urduMeaning" selects Urdu, "englishMeaning" selects English, and any other non-null key
        // selects Hindi. A null key throws NullPointerException.
        if (currentLanguage.equals("urduMeaning")) {
            holder.tv_desc.setText(tasbeehListList.get(position).getUrduMeaning());
        } else if (currentLanguage.equals("englishMeaning")) {
            holder.tv_desc.setText(tasbeehListList.get(position).getEnglishMeaning());
        } else
            holder.tv_desc.setText(tasbeehListList.get(position).getHindiMeaning());

    }

    @Override
    public int getItemCount() {
        return tasbeehListList.size();
    }

    public void increaseFontSize() {
        textSize++;
        notifyDataSetChanged();
    }

    public void decreaseFontSize() {
        if (textSize > 18) {
            textSize--;
            notifyDataSetChanged();
        }
    }

    public void setLanguage(String language) {
        this.currentLanguage = language;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_title, tv_desc, tv_arabic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_arabic = itemView.findViewById(R.id.tv_arabic);
            // The whole card is the click target, and the listener is set once per holder rather
            // than on each bind.
            itemView.setOnClickListener(this);

        }

        /**
         * getAdapterPosition gives the row's current position at the moment of the tap. The cast
         * requires the context to be a TasbeehActivity.
         */
        @Override
        public void onClick(View v) {
            ((TasbeehActivity) context).closeSheetAndSetTarget(getAdapterPosition());
        }
    }
}
