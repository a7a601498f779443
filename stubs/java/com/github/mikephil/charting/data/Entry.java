package com.github.mikephil.charting.data;

// Replacement of the MPAndroidChart 3.0 chart entry, written from the app's only caller (ReportFormsFragment).

/** One value (y) of a chart, at x. */
public class Entry {

    private float x, y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
}
