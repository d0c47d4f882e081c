/*
 * Horizontal scroll view that receives an activity, a screen width and a content view through
 * setParam, then in shade_ShowOrHide measures itself and compares its left offset in the parent
 * with zero and its right offset with measured width minus screen width. setParam must run first,
 * since shade_ShowOrHide reads the stored activity.
 */
package cn.pelmeto.longyi.newEngry;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View ll_content;
    private Activity activity;
    private int mScreenWitdh = 0;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setParam(Activity activity, int mScreenWitdh, View ll_content) {
        this.activity = activity;
        this.mScreenWitdh = mScreenWitdh;
        this.ll_content = ll_content;
    }

    public void shade_ShowOrHide() {
        if (activity.isFinishing() || ll_content == null) {
            return;
        }
        // Both specs of 0 mean UNSPECIFIED, so the measured width is the unconstrained content
        // width.
        this.measure(0, 0);
        int scrollX = getLeft();// 获取ScrollView左距父布局的距离
        if (scrollX == 0) {//  最左端
        } else if (getRight() == getMeasuredWidth() - mScreenWitdh) {// 最右端
        }
    }
}
