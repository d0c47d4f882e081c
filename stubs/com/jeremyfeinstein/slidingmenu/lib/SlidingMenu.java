// Stand-in for the SlidingMenu library (not served): a FrameLayout laid over the activity that holds the menu view and shows or hides it on toggle().
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Closed, the whole layer is GONE and the activity works as before. Open, the menu takes the
 * screen's width less the behind offset on its side (LEFT or RIGHT), the rest is dimmed by the fade
 * degree, and a tap on the dimmed part closes it. There is no sliding animation or swipe; the
 * shadow width is kept but not drawn.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode = LEFT;
    private int shadowWidth;
    private int behindOffset;
    private View menu;

    public SlidingMenu(Context context) {
        super(context);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT) {
            throw new IllegalArgumentException("SlidingMenu mode must be LEFT or RIGHT");
        }
        this.mode = mode;
        layoutMenu();
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
        layoutMenu();
    }

    public void setFadeDegree(float fadeDegree) {
        setBackgroundColor(Color.argb(Math.round(Math.max(0f, Math.min(1f, fadeDegree)) * 255), 0, 0, 0));
    }

    /** SLIDING_CONTENT lays the menu over the content view, SLIDING_WINDOW over the whole window. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (slideStyle != SLIDING_WINDOW && slideStyle != SLIDING_CONTENT) {
            throw new IllegalArgumentException("slideStyle must be SLIDING_WINDOW or SLIDING_CONTENT");
        }
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu is already attached");
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup host = slideStyle == SLIDING_WINDOW ? decor
                : (ViewGroup) decor.findViewById(android.R.id.content);
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Inflates the layout as the menu, replacing any earlier menu. */
    public void setMenu(int layoutResId) {
        if (menu != null) {
            removeView(menu);
        }
        menu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        // Taps on the menu stay in the menu and do not close it.
        menu.setClickable(true);
        addView(menu);
        layoutMenu();
    }

    public View getMenu() {
        return menu;
    }

    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private void layoutMenu() {
        if (menu == null) {
            return;
        }
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
        if (mode == RIGHT) {
            lp.leftMargin = behindOffset;
        } else {
            lp.rightMargin = behindOffset;
        }
        menu.setLayoutParams(lp);
    }
}
