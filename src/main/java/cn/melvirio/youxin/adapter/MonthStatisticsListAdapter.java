/*
 * Shows one row per monthly statistics entry, with a title and an amount written as the
 * constructor's prefix followed by the formatted money value.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.MonthStatisticsList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MonthStatisticsListAdapter extends BaseQuickAdapter<MonthStatisticsList, BaseViewHolder> {

    /**
     * Text put in front of every amount; it is fixed for the adapter's lifetime.
     */
    private String prefix;

    public MonthStatisticsListAdapter(int layoutResId, @Nullable List<MonthStatisticsList> data, String prefix) {
        super(R.layout.item_month_statistics_list, data);
        this.prefix = prefix;
    }

    @Override
    protected void convert(BaseViewHolder helper, MonthStatisticsList item) {
        helper.setText(R.id.tv_statistics_name, item.getTitleName());
        // A null money value is replaced by "0.00" before AtyUtils.get2Point formats it, so a row
        // always shows an amount. With prefix "+" and money null, the text is "+" followed by the
        // formatted "0.00".
        helper.setText(R.id.tv_statistics_money,prefix + AtyUtils.get2Point(item.money != null ? item.money : "0.00"));
    }
}
