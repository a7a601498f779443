package com.scwang.smartrefresh.layout.divider;

// Replacement of the item decorations placed in com.scwang.smartrefresh.layout.divider, written from the app's
// callers: even spacing of the set size and colour between the items of a grid, header and footer rows left alone.

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Spacing between the items of a GridLayoutManager, equal for every column; with includeEdge the outer edges of the
 * grid get the same spacing. The adapter's header and footer rows get none.
 */
public class GridItemDecoration2 extends RecyclerView.ItemDecoration {

    private final Context context;
    private final BaseQuickAdapter adapter;
    private final boolean includeEdge;
    private final Paint paint = new Paint();
    private int spacing = 1;

    public GridItemDecoration2(Context context, BaseQuickAdapter adapter, boolean includeEdge) {
        this.context = context;
        this.adapter = adapter;
        this.includeEdge = includeEdge;
        paint.setColor(Color.parseColor("#e5e5e5"));
    }

    public void setDecorationColorRes(int colorRes) {
        paint.setColor(ContextCompat.getColor(context, colorRes));
    }

    public void setDecorationHeightRes(int dimenRes) {
        spacing = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION || adapter.getItemViewType(position) != 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
        int index = position - adapter.getHeaderLayoutCount();
        int column = index % spanCount;
        if (includeEdge) {
            outRect.set(spacing - column * spacing / spanCount, index < spanCount ? spacing : 0,
                    (column + 1) * spacing / spanCount, spacing);
        } else {
            outRect.set(column * spacing / spanCount, index >= spanCount ? spacing : 0,
                    spacing - (column + 1) * spacing / spanCount, 0);
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        UniversalItemDecoration.fillAll(this, canvas, parent, state, paint);
    }
}
