/*
 * Holds a banner page whose item view is the ImageView itself.
 */
package com.calvobex.kyb.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class BannerImageViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;

    public BannerImageViewHolder(@NonNull View itemView) {
        super(itemView);
        // The cast fails with ClassCastException if the item view is not an ImageView.
        imageView = (ImageView) itemView;
    }
}
