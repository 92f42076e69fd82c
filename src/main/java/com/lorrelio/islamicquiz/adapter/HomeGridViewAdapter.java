/*
 * Builds the home screen grid from a JSON array of feature objects and sends a tap on a tile to
 * the matching screen. Each tile shows the feature's icon and name. It also shows a fading update
 * badge while the flag saved for that feature name differs from the item's showUpdateFlag. Opening
 * a known feature saves its showUpdateFlag, so the badge is hidden the next time the tile is
 * drawn. Each tile keeps its position as the view tag, and the adapter itself is the click
 * listener that reads it back.
 */
package com.lorrelio.islamicquiz.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrelio.islamicquiz.HayatUsSahabaActivity;
import com.lorrelio.islamicquiz.QuranPlayList;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.ShowHadeesActivity;
import com.lorrelio.islamicquiz.TasbeehActivity;
import com.lorrelio.islamicquiz.course.CoursesListActivity;
import com.lorrelio.islamicquiz.dua.DuaActivity;
import com.lorrelio.islamicquiz.tafseer.TafseerListActivity;
import com.lorrelio.islamicquiz.utils.PrefManager;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;

public class HomeGridViewAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private JsonArray featuresList;
    /**
     * Reads and writes the per-feature update flag that decides whether the badge is shown.
     */
    private PrefManager prefManager = new PrefManager();

    public HomeGridViewAdapter(Context context, JsonArray featuresList) {
        this.context = context;
        this.featuresList = featuresList;
    }


    @Override
    public int getCount() {
        return featuresList.size();
    }

    @Override
    public Object getItem(int position) {
        // Click handling looks features up through the view tag, not through this method or
        // getItemId.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new view is inflated on every call and convertView is not reused, so each tile starts
        // with fresh listeners and a fresh badge state.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feature_list, parent, false);

        TextView tv_featureName = view.findViewById(R.id.tv_featureName);
        ImageView iv_featureIcon = view.findViewById(R.id.iv_featureIcon);
        ImageView iv_update = view.findViewById(R.id.iv_update);


        Picasso.with(context).load(featuresList.get(position).getAsJsonObject().get("featureIcon").getAsString()).centerInside().fit().placeholder(R.drawable.loading).into(iv_featureIcon);
        tv_featureName.setText(featuresList.get(position).getAsJsonObject().get("featureName").getAsString());

        String featureName = featuresList.get(position).getAsJsonObject().get("featureName").getAsString();




        // The first time a feature name is seen, a flag is stored for it, so the comparison below
        // always has a non-null value to call equals on.
        if (prefManager.getupdateFlag(context, featureName) == null)
            prefManager.setupdateFlag(context, featureName, "14062020_01");


        // Equal flags mean the user already opened this version of the feature, so the badge is
        // hidden. Otherwise it is shown and faded in.
        if (prefManager.getupdateFlag(context, featureName).equals(featuresList.get(position).getAsJsonObject().get("showUpdateFlag").getAsString())) {
            iv_update.setVisibility(View.GONE);
        } else {
            iv_update.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.fade);
            iv_update.startAnimation(animation);
        }
        // The position goes into the tag because one listener serves every tile.
        view.setTag(position);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View view) {
        // Turns the tag back into the index that getView stored.
        int i = Integer.parseInt(String.valueOf(view.getTag()));
        String featureName = featuresList.get(i).getAsJsonObject().get("featureName").getAsString();
        String showUpdateFlag = featuresList.get(i).getAsJsonObject().get("showUpdateFlag").getAsString();

        // Only items whose featureVisibility is exactly "yes" can be opened. Their updatedVersion
        // must parse as an int, or NumberFormatException is thrown. For example, "9" reaches the
        // switch and "10" goes to the store.
        if (featuresList.get(i).getAsJsonObject().get("featureVisibility").getAsString().equals("yes")) {
            // features needing a newer app version send the user to the store
            if (Integer.parseInt(featuresList.get(i).getAsJsonObject().get("updatedVersion").getAsString()) <= 9) {
                // Each known name saves the item's showUpdateFlag before starting its activity,
                // which clears the badge. Unknown names only show the toast and leave the flag
                // unchanged.
                switch (featuresList.get(i).getAsJsonObject().get("featureName").getAsString()) {
                    case "Quiz":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, CoursesListActivity.class));
                        break;
                    case "Hadees":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, ShowHadeesActivity.class));
                        break;
                    case "Quran":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, QuranPlayList.class));
                        break;
                    case "Tasbeeh":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, TasbeehActivity.class));
                        break;
                    case "Hayat-Us-Sahaba":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, HayatUsSahabaActivity.class));
                        break;
                    case "Quran-Tafseer":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, TafseerListActivity.class));
                        break;
                    case "Dua":
                        prefManager.setupdateFlag(context, featureName, showUpdateFlag);
                        context.startActivity(new Intent(context, DuaActivity.class));
                        break;
                    default:
                        Toast.makeText(context, "We are working on more Updates please stay tuned..", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {

                final String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market: scheme opens the store app. If no app handles it,
                    // ActivityNotFoundException is caught and the same details page opens at the
                    // web store URL.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        } else {
            Toast.makeText(context, "We are working on more Updates please stay tuned..", Toast.LENGTH_SHORT).show();
        }
    }
}
