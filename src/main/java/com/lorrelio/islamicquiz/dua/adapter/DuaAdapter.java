/*
 * Binds duas to rows, each with an optional Arabic image plus a title and meaning in the selected
 * language. The language key and text size are shared by all rows. setLanguage and the two size
 * methods change that state and call notifyDataSetChanged, so every visible row rebinds with the
 * new values.
 */
package com.lorrelio.islamicquiz.dua.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.model.dua.DuaList;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DuaAdapter extends RecyclerView.Adapter<DuaAdapter.ViewHolder> {
    private Context context;
    private List<DuaList> duaLists;
    /**
     * Checked against "urduMeaning" and "englishMeaning"; any other value, such as "hindiMeaning",
     * selects the Hindi fields.
     */
    private String currentLanguage;
    /**
     * Text size in scaled pixels, applied to both text views; decreaseFontSize keeps it from going
     * below 18.
     */
    private int textSize = 18;


    public DuaAdapter(Context context, List<DuaList> duaLists, String currentLanguage) {
        this.currentLanguage = currentLanguage;
        this.context = context;
        this.duaLists = duaLists;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_dua, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        if (textSize >= 18) {
            holder.tv_title.setTextSize(textSize);
            holder.tv_desc.setTextSize(textSize);
        }

        // An empty Arabic URL hides the image; otherwise Picasso loads the URL into the view,
        // fitted inside its bounds with a loading placeholder. Visibility is set in both branches
        // because recycled holders keep the state of their previous row.
        if (duaLists.get(position).getArabic().isEmpty()) {
            holder.iv_arabic.setVisibility(View.GONE);
        } else {
            holder.iv_arabic.setVisibility(View.VISIBLE);
            Picasso.with(context)
                    .load(duaLists.get(position).getArabic())
                    .centerInside()
                    .fit()
                    .placeholder(R.drawable.loading)
                    .into(holder.iv_arabic);
        }
        // Each language maps to a pair of getters: the Description text goes to the title and the
        // Meaning text to the body.
        if (currentLanguage.equals("urduMeaning")) {
            holder.tv_desc.setText(duaLists.get(position).getUrduMeaning());
            holder.tv_title.setText(duaLists.get(position).getUrduDescription());
        } else if (currentLanguage.equals("englishMeaning")) {
            holder.tv_desc.setText(duaLists.get(position).getEnglishMeaning());
            holder.tv_title.setText(duaLists.get(position).getEnglishDescription());
        } else {
            holder.tv_desc.setText(duaLists.get(position).getHindiMeaning());
            holder.tv_title.setText(duaLists.get(position).getHindiDescription());
        }

    }


    @Override
    public int getItemCount() {
        return duaLists.size();
    }

    /**
     * No upper limit is applied here; each call grows the text by 1 and rebinds every row.
     */
    public void increaseFontSize() {
        textSize = textSize + 1;
        notifyDataSetChanged();
    }

    public void decreaseFontSize() {
        // The size stops at 18, so a call at 18 changes nothing and skips the redraw; e.g. 20 ->
        // 19 -> 18 -> 18.
        if (textSize > 18) {
            textSize = textSize - 1;
            notifyDataSetChanged();
        }

    }

    public void setLanguage(String currentLanguage) {
        this.currentLanguage = currentLanguage;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_desc;
        ImageView iv_arabic;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_desc);
            iv_arabic = itemView.findViewById(R.id.iv_arabic);



        }


    }
}
