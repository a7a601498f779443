/*
 * Reports the horizontal scroll offset once a scroll that followed a lifted finger has settled.
 * Lifting the finger sets touched and schedules stopped for 100 ms later, and each scroll change,
 * fling frames included, pushes that run back another 100 ms. Scrolls with no finger lifted before
 * them, such as ones made from code, leave touched false and report nothing.
 */
package cn.melvirio.youxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A HorizontalScrollView that reports its scrollX once a scroll the user started has stopped.
 */
public class TabHorizontalScrollView extends HorizontalScrollView {
    private OnScrollChanged scrollChangedListener;
    /**
     * Cleared only when stopped reports, so it stays set while no listener is attached.
     */
    private boolean touched;
    private final Runnable stopped = new Runnable() {
        @Override
        public void run() {
            if (touched && scrollChangedListener != null) {
                touched = false;
                scrollChangedListener.onScrollChanged(getScrollX());
            }
        }
    };

    public TabHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollChangedListener(OnScrollChanged scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            touched = true;
            removeCallbacks(stopped);
            postDelayed(stopped, 100);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        removeCallbacks(stopped);
        postDelayed(stopped, 100);
    }

    public interface OnScrollChanged {
        void onScrollChanged(int scrollWidth);
    }
}
