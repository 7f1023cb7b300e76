/*
 * Caches one row's imgDisplay ImageView so each bind can load a thumbnail without looking it up
 * again.
 */
package com.tornetix.liveWallpapers;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public class ThumnailHolderPortrait extends RecyclerView.ViewHolder {
    public ImageView imgDisplay;

    public ThumnailHolderPortrait(View itemView) {
        super(itemView);
        imgDisplay = itemView.findViewById(R.id.imgDisplay);
    }
}
