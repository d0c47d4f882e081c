/*
 * Abstraction for showing a local image path in an ImageView at a requested size.
 */
package cn.pelmeto.longyi.imagePicker.Loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * 把本地图片显示到ImageView上的加载器
 */
public interface ImageLoader {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
