/*
 * Binds each income category group as a row: the oneLevel title above a nested five-column grid of
 * that group's content. The grid is rendered by AddIncomeCategoryAdapter1, whose cells report
 * clicks on the event bus.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.ClassifyList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smartrefresh.layout.divider.ListItemDecoration;

import java.util.List;

public class AddIncomeCategoryAdapter extends BaseQuickAdapter<ClassifyList, BaseViewHolder> {


    /**
     * Replaced on every bind, so it only refers to the grid adapter of the row bound most
     * recently.
     */
    private AddIncomeCategoryAdapter1 adapter1;

    public AddIncomeCategoryAdapter(int layoutResId, @Nullable List<ClassifyList> data) {
        // The row layout is always item_add_incom_category, whatever layoutResId is passed.
        super(R.layout.item_add_incom_category, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyList item) {
        int position = helper.getLayoutPosition();
        helper.setText(R.id.tv_oneLevel, item.oneLevel);
        RecyclerView rv = helper.getView(R.id.recyclerView);
        adapter1 = new AddIncomeCategoryAdapter1(0, item.content);
        ListItemDecoration decor = new ListItemDecoration(mContext);
        decor.setDecorationHeightRes(R.dimen.padding_normal);
        decor.setDecorationColorRes(R.color.color_f0);
        rv.setLayoutManager(new GridLayoutManager(mContext, 5));
        rv.setAdapter(adapter1);
    }
}
