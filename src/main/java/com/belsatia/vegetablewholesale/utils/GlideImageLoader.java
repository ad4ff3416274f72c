/*
 * Banner image loader that hands each path to Glide, fits the image to the view and shows the app
 * logo if loading fails.
 */
package com.belsatia.vegetablewholesale.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.belsatia.vegetablewholesale.R;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {

    @SuppressLint("CheckResult")
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The view's scale type is CENTER, while fitCenter scales the loaded image itself to fit.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        Glide.with(context).load(path)
                .fitCenter()
                .error(R.mipmap.logo)
                .into(imageView);
    }
}
