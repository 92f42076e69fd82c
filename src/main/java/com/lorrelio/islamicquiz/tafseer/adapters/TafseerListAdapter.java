/*
 * Shows a Gson JsonArray of tafseer entries as rows with a circular image, a name and an item
 * count, and opens AllTafseerActivity for the tapped entry. Each element is read as a JSON object
 * with string-readable "imageLink", "name", "items" and "id" fields. The array is kept as given
 * and read again on every bind and click. The "id" of the tapped entry, sent as the "id" intent
 * extra, is the only data handed to the next screen.
 */
package com.lorrelio.islamicquiz.tafseer.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.tafseer.AllTafseerActivity;
import com.lorrelio.islamicquiz.tafseer.TafseerListActivity;
import com.google.gson.JsonArray;
import com.pkmmte.view.CircularImageView;
import com.squareup.picasso.Picasso;

public class TafseerListAdapter extends RecyclerView.Adapter<TafseerListAdapter.ViewHolder> {
    private JsonArray tafseerList;
    private Context context;

    /**
     * The activity itself is stored as the context, so the click handler starts the next screen
     * from that activity and Picasso loads through it.
     */
    public TafseerListAdapter(TafseerListActivity tafseerListActivity, JsonArray result) {
        tafseerList = result;
        context = tafseerListActivity;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_taseer_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Picasso shows the loading drawable until the image arrives. fit() sizes the request to
        // the view's measured bounds and centerInside() keeps the whole image visible inside them.
        Picasso.with(context)
                .load(tafseerList.get(position).getAsJsonObject().get("imageLink").getAsString())
                .centerInside()
                .fit()
                .placeholder(R.drawable.loading)
                .into(holder.ci_profile);
        holder.tv_name.setText(tafseerList.get(position).getAsJsonObject().get("name").getAsString());
        // getAsString also turns a numeric JSON value into text, for example 12 becomes "12". That
        // passes a String to setText rather than an int, which setText would read as a resource
        // id.
        holder.tv_totalItem.setText(tafseerList.get(position).getAsJsonObject().get("items").getAsString());
    }

    @Override
    public int getItemCount() {
        // The array must be non-null here, because size() is called without a check.
        return tafseerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CircularImageView ci_profile;
        TextView tv_name, tv_totalItem;

        public ViewHolder(View view) {
            super(view);
            ci_profile = view.findViewById(R.id.ci_profile);
            tv_name = view.findViewById(R.id.tv_name);
            tv_totalItem = view.findViewById(R.id.tv_totalItem);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The entry is looked up by the row's current adapter position, so it matches the
            // array only while the array and the displayed rows stay in step.
            Intent intent = new Intent(context, AllTafseerActivity.class);
            intent.putExtra(
                    "id", tafseerList.get(getAdapterPosition())
                            .getAsJsonObject().get("id")
                            .getAsString());
            context.startActivity(intent);
        }
    }
}
