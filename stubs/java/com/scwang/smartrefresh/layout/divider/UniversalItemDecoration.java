package com.scwang.smartrefresh.layout.divider;

// Replacement of the item decorations placed in com.scwang.smartrefresh.layout.divider, written from the app's
// callers: a decoration whose subclass gives each position's offsets and the colour that fills them.

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Leaves around each item the space getItemOffsets(position) asks for, filled with its colour if it has one. */
public abstract class UniversalItemDecoration extends RecyclerView.ItemDecoration {

    /** The space left around an item, in px. */
    public static class Decoration {
        public int left, top, right, bottom;
    }

    /** A Decoration whose space is filled with decorationColor. */
    public static class ColorDecoration extends Decoration {
        public int decorationColor;
    }

    private final Paint paint = new Paint();

    public abstract Decoration getItemOffsets(int position);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Decoration decoration = getItemOffsets(parent.getChildAdapterPosition(view));
        outRect.set(decoration.left, decoration.top, decoration.right, decoration.bottom);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) continue;
            Decoration decoration = getItemOffsets(position);
            if (decoration instanceof ColorDecoration) {
                paint.setColor(((ColorDecoration) decoration).decorationColor);
                fillAround(canvas, child, new Rect(decoration.left, decoration.top, decoration.right, decoration.bottom), paint);
            }
        }
    }

    /** Fills, around every item on screen, the space decoration's getItemOffsets leaves, with the paint. */
    static void fillAll(RecyclerView.ItemDecoration decoration, Canvas canvas, RecyclerView parent, RecyclerView.State state, Paint paint) {
        Rect offsets = new Rect();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            decoration.getItemOffsets(offsets, child, parent, state);
            fillAround(canvas, child, offsets, paint);
        }
    }

    /** Fills the space the offsets leave around the item's view. */
    static void fillAround(Canvas canvas, View child, Rect offsets, Paint paint) {
        int left = child.getLeft() - offsets.left, right = child.getRight() + offsets.right;
        canvas.drawRect(left, child.getTop() - offsets.top, right, child.getTop(), paint);
        canvas.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
        canvas.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
        canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
    }
}
