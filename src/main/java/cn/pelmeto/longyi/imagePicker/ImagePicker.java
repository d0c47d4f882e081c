/*
 * Picker settings for the whole process, held in one lazily created instance returned by
 * getInstance. Set the loader and the limits before opening ImageGridActivity, which reads them.
 * Values persist between uses, so a setting changed for one screen carries over to the next until
 * it is set again.
 */
package cn.pelmeto.longyi.imagePicker;

import cn.pelmeto.longyi.imagePicker.Loader.ImageLoader;
import cn.pelmeto.longyi.imagePicker.view.CropImageView;

/**
 * 图片选择的全局设置（单例）：图片加载器、可选张数、是否显示拍照、裁剪参数。
 * 选择页ImageGridActivity按这里的设置工作。
 */
public class ImagePicker {
    private static ImagePicker mInstance;

    /**
     * There is no default: this stays null until setImageLoader is called, and the grid calls it
     * for every thumbnail, so it must be set before the grid shows images.
     */
    private ImageLoader imageLoader;
    /**
     * When true, the grid gets a leading camera cell and every image position shifts by one.
     */
    private boolean showCamera = true;
    /**
     * Default maximum of 9 images per picking session.
     */
    private int selectLimit = 9;
    // 裁剪参数：只在单选时裁剪，本应用为多选，保存下来但不裁剪
    private boolean crop = true;
    private boolean isSaveRectangle = false;
    private CropImageView.Style style = CropImageView.Style.RECTANGLE;
    private int focusWidth = 280;
    private int focusHeight = 280;
    private int outPutX = 800;
    private int outPutY = 800;

    private ImagePicker() {
    }

    public static ImagePicker getInstance() {
        // The lock is taken only while the instance is still null; later calls return without
        // synchronizing.
        if (mInstance == null) {
            synchronized (ImagePicker.class) {
                if (mInstance == null) {
                    mInstance = new ImagePicker();
                }
            }
        }
        return mInstance;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public int getSelectLimit() {
        return selectLimit;
    }

    /** 本次最多可选几张 */
    public void setSelectLimit(int selectLimit) {
        this.selectLimit = selectLimit;
    }

    public void setCrop(boolean crop) {
        this.crop = crop;
    }

    public void setSaveRectangle(boolean isSaveRectangle) {
        this.isSaveRectangle = isSaveRectangle;
    }

    public void setStyle(CropImageView.Style style) {
        this.style = style;
    }

    public void setFocusWidth(int focusWidth) {
        this.focusWidth = focusWidth;
    }

    public void setFocusHeight(int focusHeight) {
        this.focusHeight = focusHeight;
    }

    public void setOutPutX(int outPutX) {
        this.outPutX = outPutX;
    }

    public void setOutPutY(int outPutY) {
        this.outPutY = outPutY;
    }
}
