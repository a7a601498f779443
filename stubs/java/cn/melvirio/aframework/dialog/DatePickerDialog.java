// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// picking a date (and, when asked, a time) within a range; the answer is onCallback(type, "yyyy-MM-dd").
package cn.melvirio.aframework.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import cn.melvirio.aframework.listener.OnCallbackListener;

public class DatePickerDialog extends BaseDialog {

    private DatePicker datePicker;
    private TimePicker timePicker;

    public DatePickerDialog(Context context, OnCallbackListener onCallbackListener, int type) {
        super(context, onCallbackListener, type);
    }

    @Override
    public Dialog initDialog(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        datePicker = new DatePicker(context);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        timePicker.setVisibility(View.GONE);
        layout.addView(datePicker);
        layout.addView(timePicker);
        return new AlertDialog.Builder(context)
                .setTitle(" ")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    String date = String.format(Locale.ROOT, "%04d-%02d-%02d",
                            datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                    if (timePicker.getVisibility() == View.VISIBLE) {
                        date += String.format(Locale.ROOT, " %02d:%02d", timePicker.getHour(), timePicker.getMinute());
                    }
                    if (onCallbackListener != null) {
                        onCallbackListener.onCallback(type, date);
                    }
                })
                .create();
    }

    /** Whether a time of day ("yyyy-MM-dd HH:mm") is picked too; false by default. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        timePicker.setVisibility(canShowPreciseTime ? View.VISIBLE : View.GONE);
    }

    /** The dates that may be picked, as milliseconds. */
    public void initData(long startMillis, long endMillis) {
        datePicker.setMinDate(startMillis);
        datePicker.setMaxDate(endMillis);
    }

    /** The dates that may be picked, as "yyyy-MM-dd". */
    public void initData(String startDate, String endDate) {
        initData(parse(startDate).getTimeInMillis(), parse(endDate).getTimeInMillis());
    }

    /** Shows the dialog with this title at the given "yyyy-MM-dd" date (today when it is not one). */
    public void showDatePickerDialog(String title, String currentDate) {
        Calendar date = parse(currentDate);
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        showDialog();
    }

    private static Calendar parse(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(String.valueOf(date)));
        } catch (ParseException e) {
            // not a date: today
        }
        return calendar;
    }

    @Override
    public void onClick(View v) {
    }
}
