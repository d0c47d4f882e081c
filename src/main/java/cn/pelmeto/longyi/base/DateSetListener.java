/*
 * Date-picker callback that writes the chosen date into a TextView as year-month-day, with the
 * month and day padded to two digits.
 */
package cn.pelmeto.longyi.base;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

public class DateSetListener implements DatePickerDialog.OnDateSetListener {

    TextView textView;

    public DateSetListener(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear,
                          int dayOfMonth) {
        // DatePicker months are zero-based, so this shifts them. A pick of monthOfYear 0 with
        // dayOfMonth 5 yields "-01-05", and monthOfYear 10 yields "11".
        monthOfYear += 1;
        if (textView != null)
            textView.setText(year
                    + "-"
                    + ((monthOfYear > 9) ? monthOfYear : ("0" + monthOfYear))
                    + "-" + ((dayOfMonth > 9) ? dayOfMonth : ("0" + dayOfMonth)));
    }
}
