/*
 * Shows badge groups: each row displays its group title and earned count, then lays out the
 * group's badges in a nested three-column grid through GloryBadgeListAdapter. Tapping a badge
 * opens GloryBadgeDialog only when that badge's type is "1"; taps on any other badge do nothing.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.GloryBadge;
import cn.melvirio.youxin.bean.GloryBadgeList;
import cn.melvirio.youxin.dialog.GloryBadgeDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GloryBadgeAdapter extends BaseQuickAdapter<GloryBadge, BaseViewHolder> {
    public GloryBadgeAdapter(int layoutResId, @Nullable List<GloryBadge> data) {
        super(R.layout.item_glory_badge, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GloryBadge item) {
        helper.setText(R.id.tv_badge_title, item.type);
        helper.setText(R.id.tv_badge_count, "已荣获" + item.total + "枚徽章");
        RecyclerView rv_badge = helper.getView(R.id.rv_badge);
        // A new layout manager and adapter are created on every bind, so a recycled row always
        // shows the grid of the group it is currently bound to.
        rv_badge.setLayoutManager(new GridLayoutManager(mContext, 3));
        GloryBadgeListAdapter mAdapter = new GloryBadgeListAdapter(0, item.content);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes item.content, the same list the nested adapter displays.
                GloryBadgeList data = item.content.get(position);
                // TextUtils.equals is null-safe, so a badge with no type is treated as not "1".
                if (TextUtils.equals(data.type, "1")) {
                    new GloryBadgeDialog(mContext).showGloryBadgeDialog(data);
                }
            }
        });
        rv_badge.setAdapter(mAdapter);
    }
}
