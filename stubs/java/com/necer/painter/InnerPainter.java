package com.necer.painter;

// Replacement of the NCalendar library's default painter, written from the app's callers: day numbers, today,
// the selected day, and two sets of icon marks (setStarList).

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import com.necer.entity.NDate;
import com.necer.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

/**
 * Draws each day's number (today in red, the selected day white on a filled circle, other months' and disabled
 * days faded) and, under the number and below the circle, the icon of each mark set that holds the day.
 */
public class InnerPainter implements CalendarPainter {

    private final Context context;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final SparseArray<Bitmap> starIcons = new SparseArray<>();
    private final SparseArray<List<LocalDate>> starDates = new SparseArray<>();

    public InnerPainter(Context context) {
        this.context = context;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(Util.sp2px(context, 16));
        circlePaint.setColor(Color.parseColor("#f15a4a"));
    }

    /**
     * Marks the given days ("yyyy-MM-dd") with the icon. Slot 0 and slot 1 are two independent mark sets, drawn
     * side by side; a new call for a slot replaces that slot's set.
     */
    public void setStarList(Bitmap icon, List<String> dates, int slot) {
        List<LocalDate> localDates = new ArrayList<>();
        for (String date : dates) localDates.add(new LocalDate(date));
        starIcons.put(slot, icon);
        starDates.put(slot, localDates);
    }

    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate date, boolean isSelect) {
        drawDay(canvas, rect, date, isSelect, isSelect ? Color.WHITE : Color.parseColor("#f15a4a"));
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate date, boolean isSelect) {
        drawDay(canvas, rect, date, isSelect, isSelect ? Color.WHITE : Color.parseColor("#333333"));
    }

    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate date) {
        drawDay(canvas, rect, date, false, Color.parseColor("#bbbbbb"));
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate date) {
        drawDay(canvas, rect, date, false, Color.parseColor("#dddddd"));
    }

    private void drawDay(Canvas canvas, Rect rect, NDate date, boolean isSelect, int textColor) {
        float radius = Math.min(rect.width(), rect.height()) * 0.3f;
        if (isSelect) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), radius, circlePaint);
        }
        textPaint.setColor(textColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float baseLine = rect.centerY() - (metrics.top + metrics.bottom) / 2;
        canvas.drawText(String.valueOf(date.localDate.getDayOfMonth()), rect.centerX(), baseLine, textPaint);
        int size = (int) Util.dp2px(context, 8);
        int top = (int) Math.max(baseLine + metrics.bottom, rect.centerY() + radius + size / 4);
        for (int i = 0; i < starDates.size(); i++) {
            int slot = starDates.keyAt(i);
            if (starDates.valueAt(i).contains(date.localDate) && starIcons.get(slot) != null) {
                int left = rect.centerX() + (slot == 0 ? -size - 1 : 1);
                canvas.drawBitmap(starIcons.get(slot), null, new Rect(left, top, left + size, top + size), null);
            }
        }
    }
}
