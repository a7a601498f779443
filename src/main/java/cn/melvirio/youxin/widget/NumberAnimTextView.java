package cn.melvirio.youxin.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * A TextView that counts up from 0 to the number it is given.
 */
public class NumberAnimTextView extends TextView {
    private long duration = 1000;

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Shows number at the end; meanwhile the text counts up with the same number of decimals.
     */
    public void setNumberString(final String number) {
        // Throws NumberFormatException for text that is not a plain decimal number, before any
        // animation starts; end.scale() fixes how many decimals every frame shows.
        final BigDecimal end = new BigDecimal(number);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Rounding down keeps every frame at or below the end, e.g. end "12.50" at
                // fraction 0.5 shows "6.25"; the last frame shows the given string itself, so its
                // exact form stays.
                setText(fraction >= 1f ? number : end.multiply(new BigDecimal(fraction)).setScale(end.scale(), BigDecimal.ROUND_DOWN).toPlainString());
            }
        });
        animator.start();
    }
}
