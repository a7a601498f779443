/*
 * Binds one day of the bookkeeping home list. Each row shows the date, or "今天" when it equals the
 * device's current date, along with that day's income and expense totals. Tapping the row opens
 * JiZhangDetailActivity limited to that single day.
 */
package cn.melvirio.youxin.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.JiZhangList;
import cn.melvirio.youxin.ui.second1.activity.JiZhangDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * @Description: 首页记账列表
 */
public class JiZhangHomeAdapter extends BaseQuickAdapter<JiZhangList.DayShujuInfo, BaseViewHolder> {
    public JiZhangHomeAdapter(int layoutResId, @Nullable List<JiZhangList.DayShujuInfo> data) {
        super(R.layout.item_jizhang_home, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final JiZhangList.DayShujuInfo item) {
        String text = item.date;
        // Today's date is formatted as yyyy-MM-dd in the device's default time zone; item.date
        // must use the same form to match, and otherwise it is shown as it is.
        SimpleDateFormat formatter_dt = new SimpleDateFormat("yyyy-MM-dd");
        String date = formatter_dt.format(new Date());
        if (TextUtils.equals(date, item.date)) {
            text = "今天";
        }
        helper.setText(R.id.tv_date, text);
        // The totals are cleared explicitly when missing, so a recycled row does not keep the
        // previous day's amount.
        if (!TextUtils.isEmpty(item.dayShouru)) {
            helper.setText(R.id.tv_dayShouru, "+ " + AtyUtils.get2Point(item.dayShouru));
        } else {
            helper.setText(R.id.tv_dayShouru, "");
        }
        if (!TextUtils.isEmpty(item.dayZhichu)) {
            helper.setText(R.id.tv_dayZhichu, "- " + AtyUtils.get2Point(item.dayZhichu));
        } else {
            helper.setText(R.id.tv_dayZhichu, "");
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows without a date are not clickable. The start and end dates are both set to
                // this day, with type -2 and an empty typeRecord.
                if (!TextUtils.isEmpty(item.date)) {
                    mContext.startActivity(new Intent(mContext, JiZhangDetailActivity.class).putExtra("dateStart", item.date).putExtra("dateEnd", item.date).putExtra("type", -2).putExtra("typeRecord", ""));
                }
            }
        });
    }
}
