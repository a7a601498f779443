package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.WorkDayList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * Shows selectable workday options. pageView controls the extra columns: when it is 1 the multiple
 * and price are hidden, and when it is 2 they come from multipleList and tapping a row toggles its
 * selection.
 */
public class WorkDayAdapter extends BaseQuickAdapter<WorkDayList, BaseViewHolder> {

    public WorkDayAdapter(int layoutResId, @Nullable List<WorkDayList> data) {
        super(R.layout.item_work_day, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkDayList item) {
        helper.setVisible(R.id.tv_multiple, item.pageView != 1);
        helper.setVisible(R.id.tv_price, item.pageView != 1);
        helper.setText(R.id.tv_title, item.title);
        helper.setImageResource(R.id.iv_select, item.IsSelect ? R.drawable.ic_select : R.drawable.ic_normol);
        if (item.pageView == 2) {
            // Reads index 1 when isWeek is true and index 0 otherwise, so multipleList needs at
            // least two entries for rows that can have isWeek set.
            helper.setText(R.id.tv_multiple, item.isWeek ? AtyUtils.get2Point(item.multipleList.get(1).multiple) + "倍工资" :
                    AtyUtils.get2Point(item.multipleList.get(0).multiple) + "倍工资");
            helper.setText(R.id.tv_price, item.isWeek ? AtyUtils.get2Point(item.multipleList.get(1).hourpay) + "元/小时" :
                    AtyUtils.get2Point(item.multipleList.get(0).hourpay) + "元/小时");
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.IsSelect = !item.IsSelect;
                    // isWeek always ends up as the opposite of the selection. Selecting a row sets
                    // isWeek to false, so the row shows index 0 values. Deselecting sets it to
                    // true and shows index 1.
                    item.isWeek = !item.IsSelect;
                    // Rebinding the whole list redraws the selection icon and the new multiple and
                    // price together.
                    setNewData(mData);
                }
            });
        }

    }
}
