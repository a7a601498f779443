/*
 * Binds one badge cell in the glory-badge grid, showing a remote badge image and the badge title
 * beneath it.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.GloryBadgeList;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GloryBadgeListAdapter extends BaseQuickAdapter<GloryBadgeList, BaseViewHolder> {
    public GloryBadgeListAdapter(int layoutResId, @Nullable List<GloryBadgeList> data) {
        super(R.layout.item_glory_badge_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GloryBadgeList item) {
        // App type 1 reads the badge's image field and every other app type reads imageUrl; both
        // are prefixed with API.IMAGE_URL.
        MyApplication.imageLoader.loadImage(MyApplication.getAppType(mContext) == 1 ?
                API.IMAGE_URL + item.image : API.IMAGE_URL + item.imageUrl, helper.getView(R.id.iv_badge_logo));
        helper.setText(R.id.tv_badge_name, item.title);
    }
}
