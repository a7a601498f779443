/*
 * Lists accounting records with an icon, title, percentage share and amount. Tapping a row opens
 * JiZhangDetailActivity with the record's type and a date range covering the current month. The
 * range comes from the first and last day of today's month, both formatted as yyyy-MM-dd.
 */
package cn.melvirio.youxin.adapter;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.RecordList;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second1.activity.JiZhangDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ReportFormsAdapter extends BaseQuickAdapter<RecordList, BaseViewHolder> {

    public ReportFormsAdapter(int layoutResId, @Nullable List<RecordList> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordList item) {
        // Only the row at layout position 1 shows the extra view; a recycled row hides it again.
        if (helper.getLayoutPosition() == 1) {
            helper.getView(R.id.mView).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.mView).setVisibility(View.GONE);
        }
        // The icon URL is API.IMAGE_URL joined with the record's inco path.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + item.inco, helper.getView(R.id.iv_icon));
        helper.setText(R.id.tv_title, item.title);
        // The percentage is stored as a fraction and multiplied by 100 before formatting. For
        // example, 0.256 becomes 25.6, is formatted by AtyUtils.get2Point and then gets a "%"
        // sign.
        helper.setText(R.id.tv_percentage, AtyUtils.get2Point(item.percentage * 100.0) + "%");
        helper.setText(R.id.tv_money, AtyUtils.get2Point(item.money));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The current time is turned into a string by API.timeStampToDate and parsed
                    // back as yyyy-MM-dd. If the string does not start in that form, parse throws,
                    // the stack trace is printed and no screen opens.
                    String now = API.timeStampToDate(System.currentTimeMillis());
                    mContext.startActivity(new Intent(mContext, JiZhangDetailActivity.class).putExtra("type",
                            item.type).putExtra("dateStart", getFirstDayOfMonth(new SimpleDateFormat("yyyy-MM-dd").
                            parse(now))).putExtra("dateEnd", getLastDayOfMonth(new SimpleDateFormat("yyyy-MM-dd").parse(now))));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取所在月的最后一天
     */
    private String getLastDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Sets the day to the 1st of the same month and year before rolling.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1);
        // A roll changes only the day field and wraps within the month. Stepping back one day from
        // the 1st lands on the month's last day, for example day 30 in a 30-day month, without
        // moving into the previous month.
        calendar.roll(Calendar.DAY_OF_MONTH, -1);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * 获取所在月的第一天
     */
    public String getFirstDayOfMonth(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Keeps the year and month and sets the day to 1.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
