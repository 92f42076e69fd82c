/*
 * Shows one HayatUsSahabaList entry as a single card in a RecyclerView. The card has the entry's
 * name as its title, its Arabic text when there is any, and a meaning chosen by a language key.
 * The font size and the language are adapter fields. The size methods and setLanguage change them
 * and then call notifyDataSetChanged, so the card is rebound with the new values.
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
import com.lorrelio.islamicquiz.model.HayatUsSahaba.HayatUsSahabaList;

public class HayatusSahabaBottomAdapter extends RecyclerView.Adapter<HayatusSahabaBottomAdapter.ViewHolder> {
    private Context context;
    /**
     * Text size in sp. It starts at 18, decreaseFontSize never takes it below 18, and
     * increaseFontSize has no upper bound.
     */
    private int textSize = 18;
    private HayatUsSahabaList hayatUsSahabaList;
    private String currentLanguage;

    public HayatusSahabaBottomAdapter(Context context, HayatUsSahabaList hayatUsSahabaList, String currentLanguage) {
        this.context = context;
        this.hayatUsSahabaList = hayatUsSahabaList;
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

        // The position argument is not used, because the card always shows the one entry passed to
        // the constructor.
        holder.tv_title.setText(hayatUsSahabaList.getName());
        if (hayatUsSahabaList.getArabic().isEmpty()) {
            holder.tv_arabic.setVisibility(View.GONE);
        } else {
            holder.tv_arabic.setText(hayatUsSahabaList.getArabic());
        }
        // The key "urduMeaning" picks Urdu, "englishMeaning" picks English, and any other non-null
        // key falls back to Hindi. A null key throws NullPointerException here.
        if (currentLanguage.equals("urduMeaning")) {
            holder.tv_desc.setText(hayatUsSahabaList.getUrduMeaning());
        } else if (currentLanguage.equals("englishMeaning")) {
            holder.tv_desc.setText(hayatUsSahabaList.getEnglishMeaning());
        } else
            holder.tv_desc.setText(hayatUsSahabaList.getHindiMeaning());

    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row because the adapter holds a single entry rather than a
        // list.
        return 1;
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

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title, tv_desc, tv_arabic;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            tv_arabic = itemView.findViewById(R.id.tv_arabic);

        }
    }
}
