/*
 * Adds nothing to SearchBarView. Its two constructors let it be built in code or inflated from XML
 * with attributes.
 */
package cn.pelmeto.longyi.v2.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.pelmeto.longyi.base.SearchBarView;

/**
 * 新版界面的搜索栏，行为与SearchBarView相同
 */
public class KLSearchBarView extends SearchBarView {

    public KLSearchBarView(Context context) {
        super(context);
    }

    public KLSearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
