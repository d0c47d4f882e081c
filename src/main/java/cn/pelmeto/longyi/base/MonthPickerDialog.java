/*
 * DatePickerDialog whose title shows the selected year and month. The title is set in the
 * constructor and rewritten on every date change.
 */
package cn.pelmeto.longyi.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Resources;
import android.widget.DatePicker;

import cn.pelmeto.longyi.R;

public class MonthPickerDialog extends DatePickerDialog {

	private Resources res;

	public MonthPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);

		// res is kept because onDateChanged needs it for each title update.
		res = context.getResources();
		// monthOfYear is zero-based, so 2 shows as 3. The title reads: year, unit_year string,
		// month number, unit_month string.
		setTitle(year + res.getString(R.string.unit_year) + (monthOfYear + 1) + res.getString(R.string.unit_month));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		setTitle(year + res.getString(R.string.unit_year) + (month + 1) + res.getString(R.string.unit_month));
	}

}
