/*
 * Static helpers that load an image URL into an ImageView through a Glide RequestManager. The
 * shorter overloads fill in defaults before calling the full one: placeholder 0, error image equal
 * to the placeholder, and isCircle true when the view is a CircleImageView. A null or empty URL
 * shows the default resource without starting a request. CircleImageView targets get a bitmap
 * wrapped in a circular RoundedBitmapDrawable, and other views get a plain drawable request. Both
 * paths cache everything on disk.
 */
package cn.pelmeto.longyi.v2.util;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lzy.widget.CircleImageView;

public class ImageLoader {
    /**
     * The private constructor keeps this static utility from being instantiated.
     */
    private ImageLoader() {}

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url) {
        loadImage(requestManager, imageView, url, 0);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url, int defaultImg) {
        loadImage(requestManager, imageView, url, defaultImg, defaultImg);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url, int defaultImg, int errorImg) {
        loadImage(requestManager, imageView, url, defaultImg, errorImg, imageView instanceof CircleImageView);
    }

    public static void loadImage(RequestManager requestManager, ImageView imageView, String url,
                                 int defaultImg, int errorImg, boolean isCircle) {
        // TextUtils.isEmpty treats both null and "" as empty.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(defaultImg);
        } else {
            // The branch is chosen by the view's type, not by isCircle. isCircle only decides
            // whether centerCrop is applied.
            if( imageView instanceof CircleImageView){
                BitmapRequestBuilder<String, Bitmap> bitmapRequestBuilder = requestManager.load(url).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).
                                error(errorImg);
                if (isCircle){
                    bitmapRequestBuilder.centerCrop();
                }
                bitmapRequestBuilder.into(new BitmapImageViewTarget(imageView){

                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        imageView.setImageDrawable(circularBitmapDrawable);
                    }
                });

            }else {
                DrawableRequestBuilder<String> builder=  requestManager.load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImg).error(errorImg);
                if (isCircle) {
                    builder.centerCrop();
                }
                builder.into(imageView);
            }

        }
    }
}
