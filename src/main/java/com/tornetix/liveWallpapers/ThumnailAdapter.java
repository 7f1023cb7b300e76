/*
 * Fills a RecyclerView with wallpaper thumbnails from the ImageModel list it is given. Glide loads
 * each image from a file path or a bundled asset. Tapping a thumbnail opens WallpaperFullActivity
 * with that item's model. The adapter keeps a reference to the caller's list, so the count and
 * order it shows are the caller's.
 */
package com.tornetix.liveWallpapers;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class ThumnailAdapter extends RecyclerView.Adapter<ThumnailHolderPortrait> {
    private AppCompatActivity mContext;
    ArrayList<ImageModel> finalListForRecylerView;
    Dialog dialogCustomeMessage;


    public ThumnailAdapter(AppCompatActivity ctx, ArrayList<ImageModel> finalListForRecylerView) {
        this.mContext = ctx;
        this.finalListForRecylerView = finalListForRecylerView;
        // Builds a non-cancelable progress dialog once, with no title bar, the custom_progress_bar
        // layout and full screen width.
        dialogCustomeMessage = new Dialog(mContext);
        dialogCustomeMessage.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogCustomeMessage.setContentView(R.layout.custom_progress_bar);
        dialogCustomeMessage.setCancelable(false);
        dialogCustomeMessage.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }


    @Override
    public int getItemCount() {
        return finalListForRecylerView.size();
    }

    @Override
    public void onBindViewHolder(ThumnailHolderPortrait holder, int position) {
        final ImageModel imageModel = finalListForRecylerView.get(position);
        Uri imageUri;
        if (imageModel.getImage().contains("/")) {
            imageUri = Uri.fromFile(new File(imageModel.getImage()));
        } else {
            imageUri = Uri.parse("file:///android_asset/wallpapers/" + imageModel.getImage());
        }

        // centerCrop fills the thumbnail frame, and the placeholder shows until the load finishes.
        Glide.with(mContext)
                .load(imageUri)
                .centerCrop()
                .placeholder(R.drawable.plce_holder)
                .into(holder.imgDisplay);
        // The listener is replaced on every bind, so a recycled view opens the model for its
        // current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, WallpaperFullActivity.class);
                // WallpaperFullActivity reads this back under the same "imageModel" key with
                // getSerializableExtra.
                intent.putExtra("imageModel", imageModel);
                mContext.startActivity(intent);
                // Must come right after startActivity to swap in the slide animations.
                mContext.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });

    }


    @Override
    public ThumnailHolderPortrait onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_list_item, parent, false);//specify portrait layout
        return new ThumnailHolderPortrait(view);
    }


}
