package com.github.mikephil.charting.data;

// Replacement of the MPAndroidChart 3.0 pie entry, written from the app's only caller (ReportFormsFragment).

/** One slice's value (its y) and label. */
public class PieEntry extends Entry {

    private final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
