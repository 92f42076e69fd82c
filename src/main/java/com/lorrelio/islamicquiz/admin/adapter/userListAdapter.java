/*
 * Lists users from a JSON array, one row each, with name, token and score. Every row also shows
 * the title, body and image text of one shared notification template. The constructor marks each
 * user object with "success" set to "0". Tapping a row copies that user's token into the
 * template's target and asks the hosting UserListActivity to send it. The context must be that
 * activity, since the click handler casts it back.
 */
package com.lorrelio.islamicquiz.admin.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.admin.UserListActivity;
import com.lorrelio.islamicquiz.admin.model.NotificationTemplate;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class userListAdapter extends RecyclerView.Adapter<userListAdapter.viewHolder> {
    private Context context;
    private JsonArray userLists;
    private NotificationTemplate notificationTemplate;

    /**
     * The context is stored as a plain Context, and onClick relies on it really being a
     * UserListActivity.
     */
    public userListAdapter(UserListActivity context, JsonArray userLists, NotificationTemplate notificationTemplate) {
        this.context = context;
        this.userLists = userLists;
        this.notificationTemplate = notificationTemplate;
        // this.userLists is JsonArray
        for (int i = 0; i < userLists.size(); i++) {
            // This changes the caller's array in place, so the caller sees the "success" flag too.
            // An empty array skips the loop, and an element that is not an object makes
            // getAsJsonObject throw.
            this.userLists.get(i).getAsJsonObject().addProperty("success", "0");
        }
    }

    @Override
    public userListAdapter.viewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userlist, parent, false);
        return new viewHolder(v);
    }

    @Override
    public void onBindViewHolder(userListAdapter.viewHolder holder, int position) {
        JsonObject jsonObject = userLists.get(position).getAsJsonObject();
        // Each user object needs "name", "token" and "score" keys, because get returns null for a
        // missing key and getAsString then fails.
        holder.tv_userName.setText(jsonObject.get("name").getAsString());
        holder.tv_token.setText(jsonObject.get("token").getAsString());
        holder.tv_score.setText(jsonObject.get("score").getAsString());
        // Every row shows the same template, so the last-sent text is identical across all users.
        holder.tv_lastSentTitle.setText(notificationTemplate.getData().getTitle());
        holder.tv_lastSendBody.setText(notificationTemplate.getData().getBody());
        if (notificationTemplate.getData().getImage() != null && !notificationTemplate.getData().getImage().isEmpty()) {
            holder.tv_lastSendImage.setVisibility(View.VISIBLE);
            holder.tv_lastSendImage.setText(notificationTemplate.getData().getImage());
        } else {
            holder.tv_lastSendImage.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return userLists.size();
    }

    public void setBackgroundColor() {
    }

    public class viewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tv_userName, tv_token, tv_score, tv_lastSentTitle, tv_lastSendBody, tv_lastSendImage;
        ConstraintLayout cl_main;

        public viewHolder(View itemView) {
            super(itemView);
            tv_userName = itemView.findViewById(R.id.tv_userName);
            tv_token = itemView.findViewById(R.id.tv_token);
            tv_score = itemView.findViewById(R.id.tv_score);
            tv_lastSentTitle = itemView.findViewById(R.id.tv_lastSentTitle);
            tv_lastSendBody = itemView.findViewById(R.id.tv_lastSendBody);
            tv_lastSendImage = itemView.findViewById(R.id.tv_lastSendImage);
            cl_main = itemView.findViewById(R.id.cl_main);
            // The whole row is clickable, not just one child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            JsonObject jsonObject = userLists.get(getAdapterPosition()).getAsJsonObject();
            // This overwrites the target of the one shared template, so each click retargets the
            // same object, and the last clicked token stays set afterwards.
            notificationTemplate.setTo(jsonObject.get("token").getAsString());

            ((UserListActivity) context).sendNotification(notificationTemplate);

        }
    }

}
