/*
 * ListView that paints an extra title view over its rows. setAdapter creates mTitle, onMeasure
 * measures it, and onLayout pins it to the top. dispatchDraw paints it after the rows. moveTitle
 * and updateTitle reposition or relabel it and dereference mTitle, so they require setAdapter to
 * have been called first.
 */
package cn.pelmeto.longyi.newEngry;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

public class TitledListView extends ListView {

	public TitledListView(Context context) {
		super(context);
	}

	public TitledListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TitledListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    /**
     * 设置Title的View
     */
    private View mTitle;
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mTitle != null) {
            // The title is measured with the list's own measure specs, so its width follows the
            // list's width.
            measureChild(mTitle, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mTitle != null) {
            // Every layout pass puts the title back at the top, undoing any offset set by
            // moveTitle.
            mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
        }
    }

    /**
     * 在列表内容绘制完成后，再把mTitle绘制在最上层。
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the title, drawn afterwards, covers them.
        super.dispatchDraw(canvas);

        if (mTitle != null) {
            drawChild(canvas, mTitle, getDrawingTime());
        }
    }

    /**
     * 设置适配器的同时生成mTitle。
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // The title is inflated with this list as parent only for its layout params and is not
        // attached as a real child. A new title replaces the old one on each setAdapter call, so
        // any text set earlier is lost.
        mTitle = LayoutInflater.from(getContext()).inflate(R.layout.list_title, this, false);
    }
    
    void moveTitle() {
        //获取ListView显示的第一个item
        View firstChild = getChildAt(0);
        if (firstChild != null) {
            int bottom = firstChild.getBottom();

            //当第一个child的bottom大于等于mTitle的高度时，mTitle保持在原处；
            //当第一个child的bottom小于mTitle的高度时，mTitle随之上移。
            int titleHeight = mTitle.getMeasuredHeight();
            // For example, with a title height of 40 and a first-row bottom of 25, top is -15, so
            // the title slides 15 px up. A bottom of 50 gives 0, so the title stays in place.
            int top = bottom < titleHeight ? (bottom - titleHeight) : 0;

            mTitle.layout(0, top, mTitle.getMeasuredWidth(), top + mTitle.getMeasuredHeight());
        }
    }
    
    /**
     * A null text keeps the current label but still moves the title back to the top.
     */
    void updateTitle(String text) {
        if (null != text) {
            TextView v = (TextView) mTitle.findViewById(R.id.titled_text);
            v.setText(text);
        }
        
        //重新布局
        mTitle.layout(0, 0, mTitle.getMeasuredWidth(), mTitle.getMeasuredHeight());
    }


}
