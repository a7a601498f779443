package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.DayShujuInfo;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Binds one day's record as a row: the title, money formatted by AtyUtils.get2Point, and an icon
 * loaded from API.IMAGE_URL plus the item's inco. The layout is always item_calendar_list, and
 * layoutResId is ignored.
 */
public class CalendarListAdapter extends BaseQuickAdapter<DayShujuInfo, BaseViewHolder> {
    public CalendarListAdapter(int layoutResId, @Nullable List<DayShujuInfo> data) {
        super(R.layout.item_calendar_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DayShujuInfo item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_money, AtyUtils.get2Point(item.money));
        // inco is a path appended to the base image URL, the same way the category adapters load
        // icons.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.inco, helper.getView(R.id.iv_inco));
    }
}
