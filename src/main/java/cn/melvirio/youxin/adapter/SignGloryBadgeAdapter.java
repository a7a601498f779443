package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * A row of earned badge images on the mine tab; each item is an image path on the server.
 */
public class SignGloryBadgeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public SignGloryBadgeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // The item is a path relative to API.IMAGE_URL; the two are joined as they are, with no
        // separator added between them.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item, helper.getView(R.id.iv_badge));
    }
}
