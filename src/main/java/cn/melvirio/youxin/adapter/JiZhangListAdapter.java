/*
 * Shows the bookkeeping home list as groups. Each JiZhangList row holds a nested vertical
 * RecyclerView whose adapter is a JiZhangHomeAdapter over the group's dayShuju days.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.JiZhangList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * @Description: 记账首页
 */
public class JiZhangListAdapter extends BaseQuickAdapter<JiZhangList, BaseViewHolder> {

    public JiZhangListAdapter(int layoutResId, @Nullable List<JiZhangList> data) {
        super(R.layout.item_ji_zhang_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, JiZhangList item) {
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and adapter are created on every bind, so a recycled row always
        // shows the days of its current group.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(new JiZhangHomeAdapter(0, item.dayShuju));
    }
}
