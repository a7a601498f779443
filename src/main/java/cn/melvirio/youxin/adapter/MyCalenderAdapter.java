/*
 * Fills a calendar grid with one cell per DateEntity, showing the day text. Entries with an empty
 * day are padding cells and are kept invisible. Cells whose yyyy-MM-dd date falls on a Saturday or
 * Sunday get the week colour. isWeekend parses the date on each bind and is also public for other
 * callers.
 */
package cn.melvirio.youxin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.DateEntity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class MyCalenderAdapter extends BaseQuickAdapter<DateEntity, BaseViewHolder> {
    public MyCalenderAdapter(int layoutResId, @Nullable List<DateEntity> data){
        super(R.layout.item_custom_calender, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateEntity item) {
        LinearLayout ll_bg_calender = helper.getView(R.id.ll_bg_calender);
        helper.setText(R.id.tv_solar, item.day);
        // A reused cell may come from a padding or weekend cell, so both are reset first.
        ll_bg_calender.setVisibility(View.VISIBLE);
        ll_bg_calender.setBackgroundColor(Color.TRANSPARENT);
        // INVISIBLE rather than GONE keeps the cell's slot in the grid, so the real days stay
        // aligned under their weekday columns.
        if (TextUtils.isEmpty(item.day)){
            ll_bg_calender.setVisibility(View.INVISIBLE);
        }else if (isWeekend(item.date)){//是周末设置背景颜色
            ll_bg_calender.setBackgroundColor(ContextCompat.getColor(mContext,R.color.colorWeek));
       }

    }
    /**
     * Parses the date as yyyy-MM-dd in the default time zone and reads the day of week. A string
     * that fails to parse is treated as a weekday: the stack trace is printed and false is
     * returned.
     */
    public boolean isWeekend(String date) {
        boolean bRet = false;
        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime((new SimpleDateFormat("yyyy-MM-dd")).parse(date));
            if (Calendar.SATURDAY == cal.get(Calendar.DAY_OF_WEEK) ||
                    Calendar.SUNDAY == cal.get(Calendar.DAY_OF_WEEK)) {
                bRet = true;
            } else {
                bRet = false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return bRet;
    }
}
