package com.scwang.smartrefresh.layout.divider;

// Replacement of the item decorations placed in com.scwang.smartrefresh.layout.divider, written from the app's
// callers: a divider of the set height and colour under every item.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A divider under each item: 1 px of light grey unless set otherwise. */
public class ListItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final Paint paint = new Paint();
    private int height = 1;

    public ListItemDecoration(Context context) {
        this.context = context;
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    public void setDecorationHeightRes(int dimenRes) {
        height = context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** In dp. */
    public void setDecorationHeight(float dp) {
        height = Math.max(1, Math.round(dp * context.getResources().getDisplayMetrics().density));
    }

    public void setDecorationColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        UniversalItemDecoration.fillAll(this, canvas, parent, state, paint);
    }
}
