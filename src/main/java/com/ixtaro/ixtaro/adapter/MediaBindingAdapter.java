/*
 * Static data-binding adapters that layouts reach through the imageUrl, placeholder and videoUri
 * attributes. Images load through the shared Universal Image Loader instance with memory and disk
 * caching, and video URIs go to VideoPlayerTextureView. Where a layout sets both imageUrl and
 * placeholder, the two-attribute adapter is chosen, and it also covers null, empty and failing
 * URLs.
 */
package com.ixtaro.ixtaro.adapter;

import android.databinding.BindingAdapter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixtaro.ixtaro.layout.VideoPlayerTextureView;

/**
 * Data binding adapter for media type elements
 */
public class MediaBindingAdapter {
    /**
     * The library singleton must be initialised with a configuration before any displayImage call.
     */
    private static ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * RGB_565 stores two bytes per pixel instead of four and drops alpha, so a 1000x1000 image
     * takes about 2 MB rather than 4 MB.
     */
    private static DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String url) {
            imageLoader.displayImage(url, imageView, options);
    }

    @BindingAdapter({"bind:imageUrl", "bind:placeholder"})
    public static void loadImageWithPlaceholder(ImageView imageView, String url, Drawable placeHolderResource) {
        // Rebuilt on every bind, because the placeholder drawable changes from one call to the
        // next.
        DisplayImageOptions optionsWithPlaceHolder = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(placeHolderResource)
                .showImageForEmptyUri(placeHolderResource)
                .showImageOnFail(placeHolderResource)
                .build();
        // With a null or empty url nothing is loaded: a pending load for the view is cancelled and
        // the placeholder replaces the drawable that a recycled view still shows.
        if (url != null && !url.isEmpty()) {
            imageLoader.displayImage(url, imageView, optionsWithPlaceHolder);
        } else {
            imageLoader.cancelDisplayTask(imageView);
            imageView.setImageDrawable(placeHolderResource);
        }
    }

    @BindingAdapter("bind:videoUri")
    public static void streamVideo(View v, String uri) {
        // A null or empty URI or another view type is ignored, and the view keeps whatever it
        // already had.
        if (uri != null && !uri.isEmpty() && v instanceof VideoPlayerTextureView) {
            VideoPlayerTextureView videoView = (VideoPlayerTextureView) v;
            videoView.setVideoUri(uri);
        }
    }
}
