/*
 * Draws thin divider-colored lines around the cells of a seven-column calendar grid shown by a
 * BaseQuickAdapter list. Each cell's column comes from its position minus the adapter's header
 * count. Neighbouring cells each give half a line, so together they form one full line. Header,
 * footer, empty and loading views get no lines.
 */
package cn.melvirio.youxin.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.divider.UniversalItemDecoration;

public class WorkCalendarDecoration extends UniversalItemDecoration {

    private Context context;
    private BaseQuickAdapter adapter;

    public WorkCalendarDecoration(Context context, BaseQuickAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public Decoration getItemOffsets(int position) {
        ColorDecoration decoration = new ColorDecoration();
        decoration.decorationColor = ContextCompat.getColor(context, R.color.colorDivider);
        // Line thickness. If mHeight is 3 px, mHeight / 2 is 1 by integer division, so inner
        // vertical lines are 2 px while outer edges are 3 px.
        int mHeight = AtyUtils.dip2px(context, 0.6f);
        // Fixed at true, so the outer left, right and top edges of the grid get full lines.
        boolean mMargin = true;
        if (isFixedViewType(adapter.getItemViewType(position))) {
            decoration.top = 0;
            decoration.bottom = 0;
            decoration.left = 0;
            decoration.right = 0;
        } else {
            // Header rows come before the grid cells, so they are subtracted to make position 0
            // the first cell.
            position -= adapter.getHeaderLayoutCount();
            // Gives the column index. For example, position 8 gives 8 % 7 = 1, a middle column
            // with half lines on both sides and no top line, since it is past the first row.
            switch (position % 7) {
                case 0:// 左边包括第一排顶部加横线
                    decoration.top = (position == 0 ? (mMargin ? mHeight : 0) : 0);
                    decoration.bottom = mHeight;
                    decoration.left = (mMargin ? mHeight : 0);
                    decoration.right = mHeight / 2;
                    break;
                case 6:// 右边包括第一排顶部加横线
                    decoration.top = (position == 6 ? (mMargin ? mHeight : 0) : 0);
                    decoration.bottom = mHeight;
                    decoration.left = mHeight / 2;
                    decoration.right = (mMargin ? mHeight : 0);
                    break;
                default:
                    // Positions 1 to 5 are the middle cells of the first row.
                    decoration.top = (position < 6 && mMargin ? mHeight : 0);// 第一排顶部加横线
                    decoration.bottom = mHeight;
                    decoration.left = mHeight / 2;
                    decoration.right = mHeight / 2;
                    break;
            }
        }
        return decoration;
    }

    /**
     * These are BaseQuickAdapter's own non-data view types, which are not part of the grid.
     */
    private boolean isFixedViewType(int type) {
        return type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.HEADER_VIEW
                || type == BaseQuickAdapter.LOADING_VIEW || type == BaseQuickAdapter.FOOTER_VIEW;
    }
}
