/*
 * Shows a date picker dialog and reports the chosen date or a cancel to a caller-supplied
 * listener. The year, month and day fields start at today's date when the helper is built. Each
 * confirmed pick overwrites them, so the next call to show opens on the last chosen date. Months
 * follow Calendar's zero-based numbering throughout, so March arrives at onResult as 2.
 */
package com.vellarex.yuqingsystem.search.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerUtil {
    private Context mContext;
    private int mCalendarYear;
    private int mCalendarMonth;
    private int mCalendarDay;

    public DatePickerUtil(Context context) {
        this.mContext = context;
        initCalendar();
    }

    private void initCalendar() {
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects as its initial
        // month, so the value needs no adjustment.
        Calendar instance = Calendar.getInstance(Locale.CHINA);
        instance.setTime(new Date());
        mCalendarYear = instance.get(Calendar.YEAR);
        mCalendarMonth = instance.get(Calendar.MONTH);
        mCalendarDay = instance.get(Calendar.DAY_OF_MONTH);
    }

    public void show(final OnDatePickerResultListener onDatePickerResultListener) {
        final DatePickerDialog datePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Remembering the pick makes a later show() on the same instance start from this
                // date instead of today.
                mCalendarYear = year;
                mCalendarMonth = month;
                mCalendarDay = dayOfMonth;
                onDatePickerResultListener.onResult(year, month, dayOfMonth);
            }
        }, mCalendarYear, mCalendarMonth, mCalendarDay);
        // getButton only returns the dialog's buttons once the dialog has been shown, so the
        // cancel button is looked up after show().
        datePickerDialog.show();

        Button button = datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Replacing the negative button's click listener removes its default dismissal, so the
        // handler dismisses the dialog itself before notifying onCancel.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog.dismiss();
                onDatePickerResultListener.onCancel();
            }
        });
    }

    /**
     * Callback for show(): onResult gets a zero-based month, and onCancel fires only from the
     * negative button.
     */
    public static interface OnDatePickerResultListener {
        void onResult(int year, int month, int day);
        void onCancel();
    }
}
