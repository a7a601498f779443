package com.github.mikephil.charting.data;

// Replacement of the MPAndroidChart 3.0 pie data set, written from the app's only caller (ReportFormsFragment).

import java.util.List;

/** The slices of a pie with their colours and how their value labels are placed. */
public class PieDataSet {

    /** Where the value labels go: outside the slice, joined to it by a line. */
    public enum ValuePosition { INSIDE_SLICE, OUTSIDE_SLICE }

    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors;
    private float valueLinePart1OffsetPercentage = 75f;
    private int valueLineColor = 0xff000000;
    private ValuePosition yValuePosition = ValuePosition.INSIDE_SLICE;
    private float sliceSpace;
    private boolean highlightEnabled = true;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    /** Slice i takes colour i (modulo the number of colours). */
    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    /** Where the label line starts, in percent of the radius. */
    public void setValueLinePart1OffsetPercentage(float percentage) {
        valueLinePart1OffsetPercentage = percentage;
    }

    public void setValueLineColor(int color) {
        valueLineColor = color;
    }

    public void setYValuePosition(ValuePosition position) {
        yValuePosition = position;
    }

    /** The gap between slices, in dp. */
    public void setSliceSpace(float space) {
        // This stub stores the space as given, unlike MPAndroidChart, which clamps it to 0–20 dp
        // and keeps it in pixels.
        sliceSpace = space;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public float getValueLinePart1OffsetPercentage() {
        return valueLinePart1OffsetPercentage;
    }

    public int getValueLineColor() {
        return valueLineColor;
    }

    public ValuePosition getYValuePosition() {
        return yValuePosition;
    }

    public float getSliceSpace() {
        return sliceSpace;
    }
}
