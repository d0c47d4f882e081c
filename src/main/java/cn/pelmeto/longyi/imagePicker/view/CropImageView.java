/*
 * Holds the crop-frame shape enum; RECTANGLE is its only shape.
 */
package cn.pelmeto.longyi.imagePicker.view;

/**
 * 图片裁剪框。应用只用到它的形状设置（ImagePicker.setStyle）。
 */
public class CropImageView {

    /** 裁剪框的形状 */
    public enum Style {
        RECTANGLE
    }
}
