/*
 * A title bar that inflates its own layout into itself. The back button finishes the host
 * activity; the title comes from android:text in the layout or from setTitle; the "more" icon
 * shows only after showMoreIcon(true) or once a click listener is set.
 */
package cn.pelmeto.longyi.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pelmeto.longyi.R;

/**
 * 标题栏：返回、标题、更多（R.id.iv_more，默认隐藏）
 */
public class TitleBar extends LinearLayout {
    private TextView tv_title;
    private View iv_more;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this LinearLayout, so the
        // findViewById calls that follow find them.
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        tv_title = (TextView) findViewById(R.id.tv_title_bar);
        iv_more = findViewById(R.id.iv_more);
        // 布局里可用android:text给出默认标题
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        // getText keeps styled text and gives null when the attribute is absent, so the layout's
        // own title stays.
        CharSequence title = a.getText(0);
        a.recycle();
        if (title != null)
            tv_title.setText(title);
        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an Activity context is finished; a wrapped context makes the button do
                // nothing.
                if (getContext() instanceof Activity)
                    ((Activity) getContext()).finish();
            }
        });
    }

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    public void showMoreIcon(boolean show) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space.
        iv_more.setVisibility(show ? VISIBLE : GONE);
    }

    /** 设了点击事件的“更多”才有用，随即显示 */
    public void setMoreIconOnClickListener(OnClickListener l) {
        iv_more.setOnClickListener(l);
        // Setting a listener forces the icon visible; call showMoreIcon(false) afterwards to hide
        // it.
        iv_more.setVisibility(VISIBLE);
    }
}
