/*
 * Shows a list of hadees images loaded by URL from each item's `imageLink`. Each row has four
 * actions: share the image with a promotional text, open a follow link in Instagram, save the
 * image to disk, or tap the image to open a full viewer. Sharing first needs the storage
 * permission. It then loads the bitmap through Picasso into a `Target`, puts the bitmap into the
 * device media store, and sends an image share intent carrying that content URI. The follow link
 * comes from the static `UniversalFunction.instaLink`, and the follow button does nothing while
 * that link is null.
 */
package com.lorrelio.islamicquiz.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.artjimlop.altex.AltexImageDownloader;
import com.lorrelio.islamicquiz.R;
import com.lorrelio.islamicquiz.ShowHadeesActivity;
import com.lorrelio.islamicquiz.utils.UniversalFunction;
import com.google.gson.JsonArray;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.zolad.zoominimageview.ZoomInImageView;

import java.io.ByteArrayOutputStream;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class HadeesRecyclerAdapter extends RecyclerView.Adapter<HadeesRecyclerAdapter.ViewHolder> {
    private JsonArray hadeesList;
    private UniversalFunction universalFunction;
    private Context context;
    // Picasso holds its targets weakly: the share target is kept here until the image comes
    private Target shareTarget;

    public HadeesRecyclerAdapter(Context context, JsonArray hadeesList) {
        this.hadeesList = hadeesList;
        this.context = context;
        universalFunction = new UniversalFunction(context);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hadees, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return hadeesList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The image is scaled to fit inside the view, and the loading drawable is shown until it
        // arrives.
        Picasso.with(context).load(hadeesList.get(position).getAsJsonObject().get("imageLink").getAsString()).centerInside().fit().placeholder(R.drawable.loading).into(viewHolder.iv_hadees);
        viewHolder.iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // `position` is captured when the row is bound, so the click shares the image of
                // the item that was bound at that point.
                shareIt(position, viewHolder);
            }
        });
        viewHolder.iv_insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Instagram app is tried first by fixing the intent's package. If that app is
                // not installed, `ActivityNotFoundException` is caught and the same link opens in
                // any app that can view it.
                if (UniversalFunction.instaLink != null) {
                    Uri uri = Uri.parse(UniversalFunction.instaLink);
                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                    likeIng.setPackage("com.instagram.android");
                    try {
                        context.startActivity(likeIng);
                    } catch (ActivityNotFoundException e) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(UniversalFunction.instaLink)));
                    }
                }
            }
        });
        viewHolder.iv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the same image URL this row displays.
                AltexImageDownloader.writeToDisk(context, hadeesList.get(position).getAsJsonObject().get("imageLink").getAsString(), "Noorquiz");
            }
        });
    }

    private void shareIt(int position, ViewHolder viewHolder) {
        // Without read access, both storage permissions are requested and nothing is shared; the
        // user has to tap share again once the permissions are granted.
        if (ContextCompat.checkSelfPermission(context, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE}, PackageManager.PERMISSION_GRANTED);
        } else {
            Picasso.with(context).load(hadeesList.get(position).getAsJsonObject().get("imageLink").getAsString()).into(shareTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 20, bytes);
                    // The bitmap is written into the media store, which returns the content URI
                    // string that is then attached as the share stream.
                    String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "title", null);
                    Uri imageUri = Uri.parse(path);
                    // The item position is appended to the link. If a follow link is set, the next
                    // line replaces this text with one that also names it.
                    String shareText = "Assalamualaikum install & share https://play.google.com/store/apps/details?id=com.lorrelio.islamicquiz If Already Installed then please click http://www.noorquiz.example/hadees" + position;
                    if (UniversalFunction.instaLink != null)
                        shareText = "Assalamualaikum install & share https://play.google.com/store/apps/details?id=com.lorrelio.islamicquiz and follow our instagram account " + UniversalFunction.instaLink + " If Already Installed then please click http://www.noorquiz.example/hadees" + position;
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/html");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    // This second `setType` replaces "text/html", so the intent goes out as an
                    // image share, with the text still attached as `EXTRA_TEXT`.
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }

                // On a load failure nothing happens and no chooser opens.
                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            });
        }
    }

    /**
     * Besides holding the row's views, the holder handles taps on the main image.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView iv_share, iv_insta, iv_update;
        ZoomInImageView iv_hadees;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_share = itemView.findViewById(R.id.iv_share);
            iv_insta = itemView.findViewById(R.id.iv_insta);
            iv_hadees = itemView.findViewById(R.id.iv_hadees);
            iv_update = itemView.findViewById(R.id.iv_update);
            iv_hadees.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent(context, ShowHadeesActivity.class);
            // The whole list is passed as a JSON string along with the tapped index, so the viewer
            // can page through every item.
            intent.putExtra("hadeesList", hadeesList.toString());
            intent.putExtra("position", getAdapterPosition());
            context.startActivity(intent);
        }
    }
}
