package com.github.mikephil.charting.animation;

// Replacement of the MPAndroidChart 3.0 easing options, written from the app's only caller (ReportFormsFragment).

/** Easing curves for chart animations. */
public class Easing {

    public enum EasingOption {
        /** Quadratic: accelerates over the first half, decelerates over the second. */
        EaseInOutQuad;

        /** The eased fraction of t (0 to 1). */
        public float ease(float t) {
            return t < 0.5f ? 2 * t * t : -1 + (4 - 2 * t) * t;
        }
    }
}
