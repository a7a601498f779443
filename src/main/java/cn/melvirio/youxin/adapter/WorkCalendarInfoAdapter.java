/*
 * Shows work calendar entries. Each row has the date with its pay multiple in parentheses, the
 * worked hours, and a remark line shown only when the remark is not empty.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.WorkCalendarInfo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkCalendarInfoAdapter extends BaseQuickAdapter<WorkCalendarInfo, BaseViewHolder> {

    private int type;

    public WorkCalendarInfoAdapter(int layoutResId, @Nullable List<WorkCalendarInfo> data, int type) {
        super(R.layout.item_work_calendar_info, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCalendarInfo item) {
        TextView tv_calendar = helper.getView(R.id.tv_calendar);
        TextView tv_time = helper.getView(R.id.tv_time);
        TextView tv_remark = helper.getView(R.id.tv_remark);
        // The date is followed by hourspayId in full-width parentheses with a 倍 suffix.
        tv_calendar.setText(item.date + "（" + item.hourspayId + "倍）");
        tv_time.setText(item.getWorkHour() + "小时");
        // A null or empty remark hides the remark view, so the row takes no space for it.
        tv_remark.setVisibility(TextUtils.isEmpty(item.remark) ? View.GONE : View.VISIBLE);
        tv_remark.setText(item.remark);
    }
}
