/*
 * A GridView that grows to show every row, so it fits inside a scrolling parent.
 */
package cn.pelmeto.longyi.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在列表行里的图片网格：按全部内容的高度测量，不自己滚动
 */
public class GridViewPicture extends GridView {

    public GridViewPicture(Context context) {
        super(context);
    }

    public GridViewPicture(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a huge size makes GridView measure all of its rows. Shifting right
        // by 2 keeps the size within the 30 bits a MeasureSpec leaves beside its 2 mode bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
