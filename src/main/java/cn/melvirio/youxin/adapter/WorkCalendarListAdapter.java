/*
 * Draws each cell of a work calendar month. Cells with no date are padding: they get the plain
 * workday colour and have every indicator cleared. Dated cells take their background colour from
 * the item. They show a label, a shift icon, a note marker, and overtime and leave hours, each
 * shown only when it has data.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.WorkCalendarList;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class WorkCalendarListAdapter extends BaseQuickAdapter<WorkCalendarList, BaseViewHolder> {

    public WorkCalendarListAdapter(int layoutResId, @Nullable List<WorkCalendarList> data) {
        super(R.layout.item_work_calendar_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkCalendarList item) {
        RelativeLayout rl_calendar = helper.getView(R.id.rl_calendar);
        TextView tv_calendar = helper.getView(R.id.tv_calendar);
        ImageView iv_shift = helper.getView(R.id.iv_shift);
        ImageView iv_record = helper.getView(R.id.iv_record);
        TextView tv_work_time = helper.getView(R.id.tv_work_time);
        TextView tv_rest_time = helper.getView(R.id.tv_rest_time);

        // Because cells are recycled, each view is reset here explicitly so a padding cell never
        // shows values left from an earlier day.
        if (TextUtils.isEmpty(item.date)) {
            rl_calendar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorCalendarWorkDay));
            tv_calendar.setText(null);
            iv_shift.setVisibility(View.GONE);
            iv_record.setVisibility(View.GONE);
            tv_work_time.setVisibility(View.GONE);
            tv_rest_time.setVisibility(View.GONE);
        } else {
            rl_calendar.setBackgroundColor(ContextCompat.getColor(mContext, item.getBackgroundColor()));
            // A holiday name takes priority over both the "今" marker for today and the day number,
            // and is drawn in red.
            if (item.holiday != null) {
                tv_calendar.setTextColor(ContextCompat.getColor(mContext, R.color.colorThemeRed));
                tv_calendar.setText(item.holiday);
            } else {
                tv_calendar.setTextColor(ContextCompat.getColor(mContext, R.color.colorTextDarkerGray));
                if (item.isToday()) {
                    tv_calendar.setText("今");
                } else {
                    // The label is the text after the last '-'. A date ending in "-07" shows "07",
                    // with the leading zero kept.
                    tv_calendar.setText(item.date.substring(item.date.lastIndexOf("-") + 1));
                }
            }
            int resId = item.getShiftRescourse();
            // A resource id of -1 means the item has no shift, and the icon is hidden.
            iv_shift.setVisibility(resId == -1 ? View.GONE : View.VISIBLE);
            if (resId != -1) {
                iv_shift.setImageResource(resId);
            }
            iv_record.setVisibility(TextUtils.isEmpty(item.hasnote) ? View.GONE : View.VISIBLE);
            tv_work_time.setVisibility(TextUtils.isEmpty(item.jiaban) ? View.GONE : View.VISIBLE);
            // The overtime text is set even when the view is hidden. It becomes "+" followed by
            // the item's formatted hours and "h".
            tv_work_time.setText("+" + item.getWorkHour(item.jiaban) + "h");
            tv_rest_time.setVisibility(TextUtils.isEmpty(item.qingjia) ? View.GONE : View.VISIBLE);
            // Leave hours are shown the same way as overtime, with a "-" sign.
            tv_rest_time.setText("-" + item.getWorkHour(item.qingjia) + "h");
        }
    }
}
