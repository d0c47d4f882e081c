/*
 * Shows a bottom-anchored dialog of five NumberPicker wheels (year, month, day, hour, minute),
 * built in code and limited to the range given at construction. Every wheel change rebuilds a
 * Calendar from all wheel values and routes it through select. select clamps the time into the
 * range, stores it in mSelectedTime and recomputes each wheel's bounds, so that only in-range
 * values can be scrolled to. show must be called to seed the wheels before they hold meaningful
 * values. Confirm reports mSelectedTime to the callback, and both buttons dismiss the dialog.
 */
package cn.pelmeto.longyi.timePicker;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import cn.pelmeto.longyi.R;

import java.util.Calendar;

/**
 * 年月日（可选时分）滚轮选择对话框，只能选开始和结束时间之间的时间；确定后回调所选时间戳。
 */
public class CustomDatePicker implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    /**
     * Receives the chosen time in epoch milliseconds, and only when Confirm is tapped; Cancel or a
     * dismissal by other means reports nothing.
     */
    public interface Callback {
        void onTimeSelected(long timestamp);
    }

    private final Context mContext;
    private final Callback mCallback;
    /**
     * The range bounds are parsed once, in the constructor; mSelectedTime is the only source for
     * the value handed to the callback.
     */
    private final Calendar mBeginTime = Calendar.getInstance();
    private final Calendar mEndTime = Calendar.getInstance();
    private final Calendar mSelectedTime = Calendar.getInstance();
    private Dialog mPickerDialog;
    private NumberPicker mYear, mMonth, mDay, mHour, mMinute;
    private Button mCancel, mConfirm;
    /**
     * False by default, so show parses dateStr without hours and minutes until
     * setCanShowPreciseTime(true) is called.
     */
    private boolean mCanShowPreciseTime;
    private boolean mScrollLoop = true;
    private boolean mCanShowAnim = true;

    /**
     * @param beginDateStr 最早可选，"yyyy-MM-dd HH:mm"
     * @param endDateStr   最晚可选，"yyyy-MM-dd HH:mm"
     */
    public CustomDatePicker(Context context, Callback callback, String beginDateStr, String endDateStr) {
        mContext = context;
        mCallback = callback;
        // Both bounds are always parsed with minutes included; an unparsable string yields 0,
        // which is the epoch.
        mBeginTime.setTimeInMillis(DateFormatUtils.str2Long(beginDateStr, true));
        mEndTime.setTimeInMillis(DateFormatUtils.str2Long(endDateStr, true));
        initView();
    }

    private void initView() {
        mPickerDialog = new Dialog(mContext);
        mPickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFFFFFFFF);
        LinearLayout buttons = new LinearLayout(mContext);
        mCancel = new Button(mContext);
        mCancel.setText(R.string.cancel);
        mConfirm = new Button(mContext);
        mConfirm.setText(R.string.ok);
        // A zero width with weight 1 splits the button row evenly; addWheel does the same for the
        // wheels.
        buttons.addView(mCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(mConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        LinearLayout wheels = new LinearLayout(mContext);
        mYear = addWheel(wheels);
        mMonth = addWheel(wheels);
        mDay = addWheel(wheels);
        mHour = addWheel(wheels);
        mMinute = addWheel(wheels);
        root.addView(wheels);
        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        mPickerDialog.setContentView(root);
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private NumberPicker addWheel(LinearLayout wheels) {
        NumberPicker wheel = new NumberPicker(mContext);
        // Blocking descendant focus keeps the wheel's text field from taking focus and opening the
        // keyboard, so values change only by scrolling.
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Every wheel shares this object as its listener, so any change goes through
        // onValueChange.
        wheel.setOnValueChangedListener(this);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    @Override
    public void onClick(View v) {
        // Only Confirm reports a time; any other click, meaning Cancel, just dismisses the dialog.
        if (v == mConfirm && mCallback != null) {
            mCallback.onTimeSelected(mSelectedTime.getTimeInMillis());
        }
        mPickerDialog.dismiss();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // The candidate is built from all five wheels, not just the one that moved, because select
        // resets every wheel's range and value afterwards.
        Calendar c = Calendar.getInstance();
        c.clear();
        // The month wheel shows 1 to 12 while Calendar months are 0-based, hence the minus one.
        // The day starts at 1 so that the month's actual length can be read first.
        c.set(mYear.getValue(), mMonth.getValue() - 1, 1, mHour.getValue(), mMinute.getValue());
        // Clamps the day to the new month's length. For example, moving from 31 January to
        // February in 2023 gives day 28 rather than rolling over into March.
        c.set(Calendar.DAY_OF_MONTH, Math.min(mDay.getValue(), c.getActualMaximum(Calendar.DAY_OF_MONTH)));
        select(c.getTimeInMillis());
    }

    /** 选中时间（超出范围时取最近的边界），并按它重设各滚轮的范围和值 */
    private void select(long timestamp) {
        // Clamps the time into [begin, end]. For example, with begin 2020-01-01 00:00, a request
        // for 2019-06-01 becomes 2020-01-01 00:00.
        long time = Math.max(mBeginTime.getTimeInMillis(), Math.min(mEndTime.getTimeInMillis(), timestamp));
        mSelectedTime.setTimeInMillis(time);
        Calendar c = mSelectedTime;
        // Each min/max flag is true only when the selected time shares every larger unit with the
        // bound, so a narrower wheel is limited only on the exact boundary year, month, day or
        // hour.
        boolean minY = c.get(Calendar.YEAR) == mBeginTime.get(Calendar.YEAR);
        boolean maxY = c.get(Calendar.YEAR) == mEndTime.get(Calendar.YEAR);
        boolean minM = minY && c.get(Calendar.MONTH) == mBeginTime.get(Calendar.MONTH);
        boolean maxM = maxY && c.get(Calendar.MONTH) == mEndTime.get(Calendar.MONTH);
        boolean minD = minM && c.get(Calendar.DAY_OF_MONTH) == mBeginTime.get(Calendar.DAY_OF_MONTH);
        boolean maxD = maxM && c.get(Calendar.DAY_OF_MONTH) == mEndTime.get(Calendar.DAY_OF_MONTH);
        boolean minH = minD && c.get(Calendar.HOUR_OF_DAY) == mBeginTime.get(Calendar.HOUR_OF_DAY);
        boolean maxH = maxD && c.get(Calendar.HOUR_OF_DAY) == mEndTime.get(Calendar.HOUR_OF_DAY);
        setWheel(mYear, mBeginTime.get(Calendar.YEAR), mEndTime.get(Calendar.YEAR), c.get(Calendar.YEAR));
        // With begin 2020-03-15 and a selection in 2020, the month wheel runs from 3 to 12; with a
        // selection in 2021 it runs from 1 to 12.
        setWheel(mMonth, minY ? mBeginTime.get(Calendar.MONTH) + 1 : 1,
                maxY ? mEndTime.get(Calendar.MONTH) + 1 : 12, c.get(Calendar.MONTH) + 1);
        // Away from the end month, the top of the day wheel is the selected month's own length,
        // for example 29 for February 2024.
        setWheel(mDay, minM ? mBeginTime.get(Calendar.DAY_OF_MONTH) : 1,
                maxM ? mEndTime.get(Calendar.DAY_OF_MONTH) : c.getActualMaximum(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        setWheel(mHour, minD ? mBeginTime.get(Calendar.HOUR_OF_DAY) : 0,
                maxD ? mEndTime.get(Calendar.HOUR_OF_DAY) : 23, c.get(Calendar.HOUR_OF_DAY));
        setWheel(mMinute, minH ? mBeginTime.get(Calendar.MINUTE) : 0,
                maxH ? mEndTime.get(Calendar.MINUTE) : 59, c.get(Calendar.MINUTE));
    }

    private void setWheel(NumberPicker wheel, int min, int max, int value) {
        wheel.setMaxValue(max);
        wheel.setMinValue(min);
        wheel.setValue(value);
        // Wrapping is set after the bounds because NumberPicker only wraps when the range is
        // larger than its count of visible items.
        wheel.setWrapSelectorWheel(mScrollLoop);
    }

    /** 显示对话框，选中dateStr（"yyyy-MM-dd HH:mm"，不显示时分时为"yyyy-MM-dd"） */
    public void show(String dateStr) {
        // An inverted range opens nothing and gives no notice.
        if (mBeginTime.after(mEndTime)) {
            return;
        }
        // dateStr must match the current precision setting; if it fails to parse, the resulting 0
        // is clamped up to the begin time.
        select(DateFormatUtils.str2Long(dateStr, mCanShowPreciseTime));
        Window window = mPickerDialog.getWindow();
        if (window != null) {
            // 0 means no window animation.
            window.setWindowAnimations(mCanShowAnim ? android.R.style.Animation_InputMethod : 0);
        }
        mPickerDialog.show();
    }

    public void setCancelable(boolean cancelable) {
        mPickerDialog.setCancelable(cancelable);
    }

    /** 是否显示时和分；不显示时所选时间的时分为00:00 */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        mCanShowPreciseTime = canShowPreciseTime;
        // GONE, rather than INVISIBLE, lets the three date wheels share the freed width.
        mHour.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
        mMinute.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** 滚轮是否循环滚动 */
    public void setScrollLoop(boolean canLoop) {
        // Read in setWheel, so the setting takes effect at the next select, that is, at the next
        // show or wheel change.
        mScrollLoop = canLoop;
    }

    /** 弹出和收起时是否有动画 */
    public void setCanShowAnim(boolean canShowAnim) {
        // Read in show, so the setting applies from the next show onward.
        mCanShowAnim = canShowAnim;
    }
}
