/*
 * Shows a date-picker dialog and passes the chosen date, or a cancel, to the caller's listener.
 * The constructor stores today's year, month and day, and each show opens the dialog on the stored
 * date. A confirmed pick overwrites that date, so the next show starts from the last choice.
 */
package com.vellarex.yuqingsystem.warn.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 作用：时间选择器工具类
 */
public class DatePickerUtil {

    private Context mContext;
    private int mCalendarYear;
    /**
     * Zero-based, as from Calendar.MONTH, so March is stored as 2; it reaches the dialog and the
     * listener unchanged.
     */
    private int mCalendarMonth;
    private int mCalendarDay;

    public interface OnDatePickerResultListener {
        void onResult(int year, int monthOfYear, int dayOfMonth);

        void onCancel();
    }

    /**
     * 默认选中当前日期
     */
    public DatePickerUtil(Context context) {
        mContext = context;
        initCalendar();
    }

    private void initCalendar() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        java.util.Date date = new Date();
        calendar.setTime(date);
        mCalendarYear = calendar.get(Calendar.YEAR);
        mCalendarMonth = calendar.get(Calendar.MONTH);
        mCalendarDay = calendar.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * 弹出选择框
     */
    public void show(final OnDatePickerResultListener onDatePickerResultListener) {
        final DatePickerDialog dialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Keeping the picked date makes a later call to show open on it.
                        mCalendarYear = year;
                        mCalendarMonth = monthOfYear;
                        mCalendarDay = dayOfMonth;
                        onDatePickerResultListener.onResult(year
                                , monthOfYear,
                                dayOfMonth);
                    }
                }, mCalendarYear, mCalendarMonth, mCalendarDay);
        dialog.show();

        // Dialog buttons exist only after show, so this must come after it; the replaced listener
        // both dismisses the dialog and calls onCancel.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDatePickerResultListener.onCancel();
            }
        });
    }

}
