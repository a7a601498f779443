package com.github.mikephil.charting.utils;

// Replacement of the MPAndroidChart 3.0 view port handler, written from the app's only caller, which only names the
// type (a parameter of PercentFormatter.getFormattedValue).

/** The chart's drawing area, as handed to value formatters. */
public class ViewPortHandler {
}
