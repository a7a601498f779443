package com.github.mikephil.charting.components;

// Replacement of the MPAndroidChart 3.0 chart description, written from the app's only caller, which disables it.

/** The chart's description; the pie here draws none, so only the switch is kept. */
public class Description {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
