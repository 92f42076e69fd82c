/*
 * Shows a strip of numbered image thumbnails for a JSON array of hadees items and marks the
 * selected one with a blue background. The selection index is shared state. A tap on a thumbnail
 * reports its position to the hosting ShowHadeesActivity and stores it. setSelectedItem lets the
 * activity move the selection from outside. Both paths then rebind every row to repaint the
 * highlight.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.ShowHadeesActivity;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

public class ShowHadeesThumbnailAdapter extends RecyclerView.Adapter<ShowHadeesThumbnailAdapter.ViewHolder> {

    private Context context;
    private JsonArray hadeesList;
    /**
     * Index of the highlighted thumbnail. It starts at 0, so the first item is marked before any
     * tap.
     */
    private int row_index = 0;

    public ShowHadeesThumbnailAdapter(ShowHadeesActivity context, JsonArray hadeesList) {
        this.context = context;
        this.hadeesList = hadeesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_list, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        // The cast inside this listener relies on the context being the ShowHadeesActivity passed
        // to the constructor.
        holder.iv_featureIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ShowHadeesActivity) context).setcurrentImage(position);
                row_index = position;
                notifyDataSetChanged();
            }
        });

        // Both branches set the colour, so a recycled row never keeps the highlight of an earlier
        // item.
        if (row_index == position) {
            holder.cl_featureList.setBackgroundColor(Color.BLUE);
        } else {
            holder.cl_featureList.setBackgroundColor(Color.TRANSPARENT);
        }

        Picasso.with(context).load(hadeesList.get(position).getAsJsonObject().get("imageLink").getAsString()).centerInside().fit().placeholder(R.drawable.loading).into(holder.iv_featureIcon);

        // Labels are one-based, so position 0 shows "1".
        holder.tv_featureName.setText("" + (position + 1));
    }

    public void setSelectedItem(int position) {
        this.row_index = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return hadeesList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_featureIcon;
        TextView tv_featureName;
        ConstraintLayout cl_featureList;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_featureIcon = itemView.findViewById(R.id.iv_featureIcon);
            tv_featureName = itemView.findViewById(R.id.tv_featureName);
            cl_featureList = itemView.findViewById(R.id.cl_featureList);

        }
    }
}
