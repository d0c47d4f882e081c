package cn.pelmeto.longyi.adapter;

/**
 * 图片大图浏览的适配器。ImagePickerAdapter只声明了这个类型的字段，应用里没有大图浏览页。
 */
public class ImagePageAdapter {
}
