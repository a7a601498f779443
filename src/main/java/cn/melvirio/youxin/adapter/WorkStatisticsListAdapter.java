/*
 * Binds each WorkStatisticsList record to one row of a BaseQuickAdapter list, always inflating
 * item_work_statistics_list. The multiplier is shown as is, and the hourly rate and total pay get
 * two decimals. The total's text color comes from the item, and the overtime length is converted
 * to hours with one decimal.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.WorkStatisticsList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkStatisticsListAdapter extends BaseQuickAdapter<WorkStatisticsList, BaseViewHolder> {
    public WorkStatisticsListAdapter(int layoutResId, @Nullable List<WorkStatisticsList> data) {
        super(R.layout.item_work_statistics_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkStatisticsList item) {
        helper.setText(R.id.tv_ratio, item.beishu);//加班倍数
        helper.setText(R.id.tv_money_hour, AtyUtils.get2Point(item.shiXin) + "元/小时");//每小时金额
        helper.setText(R.id.tv_money, "¥ " + AtyUtils.get2Point(item.jinE));//总加班工资
        // getTextColor supplies a color resource id, which is resolved against the adapter's
        // context on every bind.
        helper.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, item.getTextColor()));
        // The value is divided by 60.0 before formatting, so 90 becomes 1.5 and is shown as
        // "1.5小时".
        helper.setText(R.id.tv_hour, AtyUtils.get1Point(item.getJiaBanShiChang() / 60.0) + "小时");//加班时长
    }
}
