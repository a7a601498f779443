package com.github.mikephil.charting.components;

// Replacement of the MPAndroidChart 3.0 chart legend, written from the app's only caller, which disables it.

/** The chart's legend; the pie here draws none, so only the switch is kept. */
public class Legend {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
