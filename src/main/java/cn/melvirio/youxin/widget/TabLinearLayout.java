/*
 * Turns each child added through the one-argument addView into a tab: the child is recorded in
 * tabs and gets this layout as its click listener, and onClick hands the listener the tab's
 * position in that list, which is its order of adding.
 */
package cn.melvirio.youxin.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs: each view added with addView(View) becomes a tab that reports its index when tapped.
 */
public class TabLinearLayout extends LinearLayout implements View.OnClickListener {
    private final List<View> tabs = new ArrayList<>();
    private OnScrollSelect onScrollSelect;

    public TabLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns the list itself, so changing it changes which index onClick reports.
     */
    public List<View> getView() {
        return tabs;
    }

    public void setOnScrollSelect(OnScrollSelect onScrollSelect) {
        this.onScrollSelect = onScrollSelect;
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        tabs.add(child);
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onScrollSelect != null) {
            onScrollSelect.onScrollSelect(tabs.indexOf(v));
        }
    }

    public interface OnScrollSelect {
        void onScrollSelect(int index);
    }
}
