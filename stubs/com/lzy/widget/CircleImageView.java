// Stand-in for the jeasonlzy widgets' CircleImageView (not served): a plain ImageView; the app only tests for the type and rounds the bitmap itself.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
