/*
 * A Serializable holder of one image's path, so a list of them can travel as an Intent extra.
 */
package cn.pelmeto.longyi.base;

import java.io.Serializable;

/**
 * 选中的一张图片（本地文件路径），在图片选择页与故障处理页之间传递
 */
public class ImageItem implements Serializable {
    public String path;
}
