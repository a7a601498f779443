package com.github.mikephil.charting.charts;

// Replacement of the MPAndroidChart 3.0 pie chart, written from the app's only caller (ReportFormsFragment): one
// slice per entry in its colour, an optional hole, and each slice's value label from the data's formatter.

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * A pie (or ring, with the hole) drawn clockwise from the rotation angle, slice i in colour i. Value labels are drawn
 * inside the slices, or outside them at the end of a line when the data set asks for OUTSIDE_SLICE.
 */
public class PieChart extends View {

    /**
     * Neither the description nor the legend is ever drawn here, while MPAndroidChart draws both
     * unless they are disabled.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean drawHole = true, rotationEnabled = true, highlightPerTap = true, drawEntryLabels = true, drawCenterText = true;
    private float holeRadius = 50f, transparentCircleRadius = 55f, rotationAngle = 270f;
    private int transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100, entryLabelColor = Color.WHITE;
    private final float[] extraOffsets = new float[4];
    /** The part of every slice drawn so far (1 when no animation runs). */
    private float phase = 1f;
    private float touchAngle;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** The half-transparent ring drawn around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    /** Where the first slice starts, in degrees clockwise from 3 o'clock. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Whether a drag turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Extra space around the pie, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        float density = getResources().getDisplayMetrics().density;
        extraOffsets[0] = left * density;
        extraOffsets[1] = top * density;
        extraOffsets[2] = right * density;
        extraOffsets[3] = bottom * density;
    }

    /** Slices are not highlighted on a tap here, whatever this says. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Grows the slices from nothing to their size over the given time. */
    public void animateY(int durationMillis, final Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                return easing.ease(input);
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** The colour of the entry labels drawn inside the slices. */
    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** The pie here has no centre text to draw, so only the switch is kept. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data nothing is drawn here, while MPAndroidChart draws its no-data text instead.
        if (data == null) return;
        PieDataSet dataSet = data.getDataSet();
        List<PieEntry> entries = dataSet.getEntries();
        float total = 0;
        for (PieEntry entry : entries) total += entry.getY();
        if (total <= 0) return;
        boolean outside = dataSet.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float density = getResources().getDisplayMetrics().density;
        float left = extraOffsets[0], top = extraOffsets[1];
        float width = getWidth() - left - extraOffsets[2], height = getHeight() - top - extraOffsets[3];
        float centerX = left + width / 2, centerY = top + height / 2;
        float radius = Math.min(width, height) / 2 * (outside ? 0.65f : 1f);
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float gap = (float) Math.toDegrees(dataSet.getSliceSpace() * density / radius);

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getY() / total * 360f * phase;
            List<Integer> colors = dataSet.getColors();
            paint.setColor(colors == null || colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            if (sweep > gap) canvas.drawArc(oval, angle + gap / 2, sweep - gap, true, paint);
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100, paint);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100, paint);
        }

        paint.setTextSize(data.getValueTextSize() * getResources().getDisplayMetrics().scaledDensity);
        paint.setTypeface(data.getValueTypeface());
        float inner = drawHole ? radius * holeRadius / 100 : 0;
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry entry = entries.get(i);
            float sweep = entry.getY() / total * 360f * phase;
            double middle = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(middle), sin = (float) Math.sin(middle);
            angle += sweep;
            float labelRadius = (radius + inner) / 2;
            if (drawEntryLabels && entry.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(entry.getLabel(), centerX + cos * labelRadius, centerY + sin * labelRadius, paint);
            }
            if (!data.isDrawValues()) continue;
            String text = data.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, viewPortHandler);
            if (outside) {
                float start = inner + (radius - inner) * dataSet.getValueLinePart1OffsetPercentage() / 100, end = radius * 1.15f;
                float endX = centerX + cos * end, endY = centerY + sin * end;
                float lineEndX = endX + (cos >= 0 ? 1 : -1) * 12 * density;
                paint.setColor(dataSet.getValueLineColor());
                paint.setStrokeWidth(density);
                canvas.drawLine(centerX + cos * start, centerY + sin * start, endX, endY, paint);
                canvas.drawLine(endX, endY, lineEndX, endY, paint);
                paint.setColor(data.getValueTextColor());
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(text, lineEndX + (cos >= 0 ? 2 : -2) * density, endY + paint.getTextSize() / 3, paint);
            } else {
                paint.setColor(data.getValueTextColor());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(text, centerX + cos * labelRadius, centerY + sin * labelRadius + paint.getTextSize(), paint);
            }
        }
    }

    /** A drag turns the pie when rotation is enabled. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled) return super.onTouchEvent(event);
        float angle = (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            rotationAngle += angle - touchAngle;
            invalidate();
        }
        touchAngle = angle;
        return true;
    }
}
