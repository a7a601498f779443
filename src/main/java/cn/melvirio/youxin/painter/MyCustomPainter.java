/*
 * Draws each day cell of a necer calendar view: the day number centred in its cell, a filled
 * circle behind selected days (and behind an unselected today when type is 1), and any text
 * markers registered for that date. The calendar library calls the four onDraw methods per cell;
 * each sets the shared mTextPaint's colour and alpha, draws the number, then calls drawStar.
 * Markers are configured beforehand: setStarList fills mStarMap and mStarColor for a label, and
 * setStarDistance fills mDistanceMap. drawStar reads all three maps by that same label.
 */
package cn.melvirio.youxin.painter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

import com.necer.entity.NDate;
import com.necer.painter.CalendarPainter;
import com.necer.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class MyCustomPainter implements CalendarPainter {

    /**
     * Maps each label to the dates it appears on; the label string itself is the text painted.
     */
    private Map<String, List<LocalDate>> mStarMap;
    /**
     * Maps each label to its vertical offset in dp below the day-number baseline.
     */
    private Map<String, Integer> mDistanceMap;
    private Map<String, Integer> mStarColor;
    /**
     * One text paint serves every cell, so each draw method must set colour and alpha before
     * drawing, or it carries over the previous cell's values.
     */
    private Paint mLinePaint, mTextPaint, mCirclePaint, mStarPaint;
    private List<LocalDate> mLineList;
    private Context context;

    /**
     * Alpha 255 is opaque and used for current-month days and circles; 50 dims days outside the
     * month and disabled days.
     */
    private int noAlphaColor = 255;
    private int disabledAlphaColor = 50;
    /**
     * Used as the day-number text size in sp; solidCircleRadius is the circle radius in dp.
     */
    private int solidCircleSize = 16;
    private int solidCircleRadius = 20;
    // 为1时今天未选中也画浅红色圆
    private int type;

    /**
     * Leaves type at 0, so an unselected today gets only theme-coloured text and no circle.
     */
    public MyCustomPainter(Context context) {
        this.context = context;
        initPaint();
    }

    public MyCustomPainter(Context context, int type) {
        this.context = context;
        this.type = type;
        initPaint();
    }

    /**
     * Must run before any setter or draw call, since setSolidCircleSize and the onDraw methods use
     * the paints and maps created here.
     */
    private void initPaint() {
        mTextPaint = getPaint();
        mTextPaint.setTextSize(Util.sp2px(context, solidCircleSize));
        mCirclePaint = getPaint();
        mStarPaint = getPaint();
        mStarPaint.setTextSize(Util.sp2px(context, 14));
        mLinePaint = getPaint();
        mStarMap = new HashMap<>();
        mDistanceMap = new HashMap<>();
        mStarColor = new HashMap<>();
        mLineList = new ArrayList<>();
    }

    /**
     * Centre alignment makes drawText's x the text's midpoint, so rect.centerX() centres both day
     * numbers and star labels.
     */
    private Paint getPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    @Override
    public void onDrawToday(Canvas canvas, Rect rect, NDate date, boolean isSelect) {
        // Selection is checked before type, so a selected today always gets the theme circle with
        // white text.
        if (isSelect) {
            drawSolidCircle(canvas, rect, date, R.color.colorTheme);
            mTextPaint.setColor(getColor(android.R.color.white));
        } else {
            if (type == 1) {
                drawSolidCircle(canvas, rect, date, R.color.colorLightRed);
            }
            // 字体颜色
            mTextPaint.setColor(getColor(R.color.colorTheme));
        }
        // Restores full opacity, since the same paint may last have drawn a dimmed day.
        mTextPaint.setAlpha(noAlphaColor);
        canvas.drawText(date.localDate.getDayOfMonth() + "", rect.centerX(), getBaseLineY(rect), mTextPaint);
        drawStar(canvas, rect, date.localDate);
    }

    @Override
    public void onDrawCurrentMonthOrWeek(Canvas canvas, Rect rect, NDate date, boolean isSelect) {
        if (isSelect) {
            AtyUtils.i("选中的日期", date.localDate.getDayOfMonth() + "");
            drawSolidCircle(canvas, rect, date, R.color.colorTheme);
            mTextPaint.setColor(getColor(android.R.color.white));
        } else {
            // 当前月颜色
            mTextPaint.setColor(getColor(R.color.solarTextColor));
        }
        mTextPaint.setAlpha(noAlphaColor);
        canvas.drawText(date.localDate.getDayOfMonth() + "", rect.centerX(), getBaseLineY(rect), mTextPaint);
        drawStar(canvas, rect, date.localDate);
    }

    @Override
    public void onDrawNotCurrentMonth(Canvas canvas, Rect rect, NDate date) {
        // 非当前月颜色
        mTextPaint.setColor(getColor(R.color.solarTextColor));
        // Applied after setColor because setColor replaces the paint's alpha with the colour's
        // own.
        mTextPaint.setAlpha(disabledAlphaColor);
        canvas.drawText(date.localDate.getDayOfMonth() + "", rect.centerX(), getBaseLineY(rect), mTextPaint);
        drawStar(canvas, rect, date.localDate);
    }

    @Override
    public void onDrawDisableDate(Canvas canvas, Rect rect, NDate date) {
        // 禁用日期的颜色
        mTextPaint.setColor(getColor(R.color.solarTextColor));
        mTextPaint.setAlpha(disabledAlphaColor);
        canvas.drawText(date.localDate.getDayOfMonth() + "", rect.centerX(), getBaseLineY(rect), mTextPaint);
        drawStar(canvas, rect, date.localDate);
    }

    private int getColor(int id) {
        return ContextCompat.getColor(context, id);
    }

    /**
     * Updates the paint at once, so the next redraw uses the new size; getBaseLineY recomputes the
     * baseline from this paint's metrics.
     */
    public void setSolidCircleSize(int solidCircleSize) {
        this.solidCircleSize = solidCircleSize;
        mTextPaint.setTextSize(Util.sp2px(context, solidCircleSize));
    }

    /**
     * Only stores the value; it takes effect at the next drawSolidCircle, which converts it from
     * dp.
     */
    public void setSolidCircleRadius(int solidCircleRadius) {
        this.solidCircleRadius = solidCircleRadius;
    }

    private void drawSolidCircle(Canvas canvas, Rect rect, NDate date, int solidCircleColor) {
        // A FILL_AND_STROKE style with a 1dp stroke extends the circle by half the stroke, so a
        // 20dp radius draws to about 20.5dp.
        mCirclePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mCirclePaint.setStrokeWidth(Util.dp2px(context, 1));
        mCirclePaint.setColor(getColor(solidCircleColor));
        mCirclePaint.setAlpha(noAlphaColor);
        canvas.drawCircle(rect.centerX(), rect.centerY(), Util.dp2px(context, solidCircleRadius), mCirclePaint);

    }


    private int getBaseLineY(Rect rect) {
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // top is negative and bottom positive relative to the baseline, so subtracting their
        // average centres the glyphs vertically; with top -40, bottom 10 and centerY 100 the
        // baseline is 100 + 20 - 5 = 115.
        return (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
    }


    /**
     * @param text      星星展示的text
     * @param starList  yyyy-MM-dd 格式的日期集合
     * @param starColor 星星的颜色
     */

    public void setStarList(String text, List<String> starList, int starColor) {
        // All entries are parsed before the map is touched, so one bad string aborts the call and
        // leaves this label's previous dates in place.
        List<LocalDate> localDates = new ArrayList<>();
        for (int i = 0; i < starList.size(); i++) {
            try {
                localDates.add(new LocalDate(starList.get(i)));
            } catch (Exception e) {
                throw new RuntimeException("setStarList的参数需要 yyyy-MM-dd 格式的日期");
            }
        }
        // Calling again with the same text replaces that label's dates and colour rather than
        // adding to them; different texts build up as separate labels.
        List<LocalDate> mStarList = mStarMap.get(text);
        if (mStarList == null) {
            mStarList = new ArrayList<>();
        } else {
            mStarList.clear();
        }
        mStarList.addAll(localDates);
        mStarMap.put(text, mStarList);
        mStarColor.put(text, starColor);
    }

    /**
     * @param text         事件名称
     * @param starDistance 事件距离基线的距离
     */

    public void setStarDistance(String text, int starDistance) {
        // Needed for every label passed to setStarList before drawing, because drawStar unboxes
        // this entry when computing the offset.
        mDistanceMap.put(text, starDistance);
    }


    private void drawStar(Canvas canvas, Rect rect, LocalDate date) {
        // Every label is checked for every cell, so a date listed under several labels gets each
        // one drawn at its own offset, layered in HashMap iteration order.
        for (String key : mStarMap.keySet()) {
            List<LocalDate> mStarList = mStarMap.get(key);
            // contains relies on LocalDate equality, so only the calendar date has to match.
            if (mStarList != null && mStarList.contains(date)) {
                float x = rect.centerX();
                // The offset is added downward from the day-number baseline, so a larger distance
                // places the label lower in the cell.
                float y = getBaseLineY(rect) + Util.dp2px(context, mDistanceMap.get(key));
                mStarPaint.setColor(mStarColor.get(key));
                canvas.drawText(key, x, y, mStarPaint);
            }
        }
    }

}
