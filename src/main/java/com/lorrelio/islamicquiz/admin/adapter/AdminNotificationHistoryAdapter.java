/*
 * Shows notification templates in a RecyclerView, one row per template, with the template's title,
 * body and image text. The image row is hidden when the image is empty. Tapping a row's front
 * layout turns the whole template into JSON with Gson and opens UserListActivity with that text in
 * the "data" extra. Tapping its delete layout opens EditNotificationActivity with only the row's
 * index. The adapter keeps the caller's list itself, so changes made to that list show after a
 * notify call.
 */
package com.lorrelio.islamicquiz.admin.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.admin.EditNotificationActivity;
import com.lorrelio.islamicquiz.admin.UserListActivity;
import com.lorrelio.islamicquiz.admin.model.Data;
import com.lorrelio.islamicquiz.admin.model.NotificationTemplate;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.List;

public class AdminNotificationHistoryAdapter extends RecyclerView.Adapter<AdminNotificationHistoryAdapter.viewHolder> {
    private List<NotificationTemplate> notificationHistoryList;
    private Context context;

    public AdminNotificationHistoryAdapter(List<NotificationTemplate> notificationHistoryList, Context context) {
        this.notificationHistoryList = notificationHistoryList;
        this.context = context;
    }

    @Override
    public AdminNotificationHistoryAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_history, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(AdminNotificationHistoryAdapter.viewHolder holder, int position) {
        // Each template's data holder supplies the row text, and the image value is shown as plain
        // text rather than loaded as a picture.
        Data data = notificationHistoryList.get(position).getData();
        holder.tv_title.setText(data.getTitle());
        holder.tv_body.setText(data.getBody());
        // The else branch matters because holders are recycled: without resetting to GONE, a row
        // with no image would keep the VISIBLE state and old text from an earlier row.
        if (data.getImage() != null && !data.getImage().isEmpty()) {
            holder.tv_image.setVisibility(View.VISIBLE);
            holder.tv_image.setText(data.getImage());
        } else
            holder.tv_image.setVisibility(View.GONE);
        // The delete listener is set again on each bind, but it reads getAdapterPosition only when
        // clicked, so the index is current at click time.
        holder.bind();

    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return notificationHistoryList == null ? 0 : notificationHistoryList.size();
    }

    /**
     * Only the index is sent, so the edit screen must look up the template in its own copy of the
     * list.
     */
    private void EditItem(int position) {
        Intent intent = new Intent(context, EditNotificationActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private View deleteLayout, front_layout;
        TextView tv_title, tv_body, tv_image;

        public viewHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_body = itemView.findViewById(R.id.tv_body);
            tv_image = itemView.findViewById(R.id.tv_image);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            front_layout = itemView.findViewById(R.id.front_layout);
            // The front listener is set once here, unlike the delete listener, which bind sets.
            front_layout.setOnClickListener(this);

        }

        public void bind() {
            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EditItem(getAdapterPosition());
                }
            });
        }

        @Override
        public void onClick(View v) {
            Gson gson = new GsonBuilder().create();
            // toJsonTree includes the nested data object, and toString gives compact JSON text
            // that fits in a String extra.
            JsonObject jsonObject = gson.toJsonTree(notificationHistoryList.get(getAdapterPosition())).getAsJsonObject();
            Intent intent = new Intent(context, UserListActivity.class);
            intent.putExtra("data", jsonObject.toString());
            context.startActivity(intent);
        }
    }
}
