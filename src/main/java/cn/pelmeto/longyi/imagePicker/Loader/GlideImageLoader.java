/*
 * Implements ImageLoader by loading a local file path through Glide, with a default image shown
 * while loading and on error.
 */
package cn.pelmeto.longyi.imagePicker.Loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import cn.pelmeto.longyi.R;

import java.io.File;

/**
 * 用Glide加载本地图片
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        // The path becomes a file Uri; DiskCacheStrategy.ALL caches both the source and the
        // resized result, so scrolling back reuses decoded thumbnails.
        Glide.with(activity)
                .load(Uri.fromFile(new File(path)))
                .error(R.drawable.ic_default_image)
                .placeholder(R.drawable.ic_default_image)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }
}
