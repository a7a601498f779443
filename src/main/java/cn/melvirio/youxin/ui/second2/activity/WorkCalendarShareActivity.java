/*
 * Builds a shareable card for one month from the WorkCalendar passed in: a month header, a salary
 * and overtime line, a 7-column grid of day entries, and a QR code image. Five seconds after setup
 * it renders the ll_share layout to a bitmap and writes it to a file. Both results are stored in
 * the bitmap and imageFile fields inherited from ShareActivity.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpannableStringUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.WorkCalendarListAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.WorkCalendar;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.third.activity.ShareActivity;
import cn.melvirio.youxin.utils.WorkCalendarDecoration;

/**
 * 分享界面
 */

public class WorkCalendarShareActivity extends ShareActivity {

    private LinearLayout ll_share;
    private TextView tv_year_month, tv_money_time;
    private RecyclerView recyclerView;
    private ImageView iv_qrcode;

    private WorkCalendar dataBean; // 数据

    @Override
    public void initIntent(Intent intent) {
        dataBean = (WorkCalendar) intent.getSerializableExtra("dataBean");
        // With no bean there is nothing to show, so the screen closes.
        if (dataBean == null) {
            finish();
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_work_calendar_share);
    }

    @Override
    public void initView() {
        super.initView();
        ll_share = findViewById(R.id.ll_share);
        tv_year_month = findViewById(R.id.tv_year_month);
        tv_money_time = findViewById(R.id.tv_money_time);
        recyclerView = findViewById(R.id.recyclerView);
        iv_qrcode = findViewById(R.id.iv_qrcode);
    }

    @Override
    public void initData() {
        int colorLight = Color.parseColor("#abcdf5");
        // Header text comes from the bean's own month, which uses the "yyyy-MM" form.
        tv_year_month.setText(AtyUtils.getFormatData(dataBean.yearAndMonth, "yyyy年MM月份", "yyyy-MM"));
        // Builds "本月工资{xinzi}元   加班{hours}小时" with xinzi passed through get2Point and the hours
        // taken from getWorkHour; the light colour is applied through the builder's
        // setForegroundColor calls.
        tv_money_time.setText(SpannableStringUtils.getBuilder("本月工资")
                .setForegroundColor(colorLight)
                .append(AtyUtils.get2Point(dataBean.xinzi)).append("元").setForegroundColor(colorLight)
                .append("   ")
                .append("加班").setForegroundColor(colorLight)
                .append(dataBean.getWorkHour()).append("小时").setForegroundColor(colorLight)
                .create()
        );

        // The grid is set up only when there are day entries, so an empty or null list leaves the
        // RecyclerView without an adapter.
        if (dataBean.content != null && dataBean.content.size() > 0) {
            recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 7));
            WorkCalendarListAdapter adapter = new WorkCalendarListAdapter(0, dataBean.content);
            // The decoration is given the adapter it draws for.
            recyclerView.addItemDecoration(new WorkCalendarDecoration(mActivity, adapter));
            recyclerView.setAdapter(adapter);
        }
        // The QR image path is appended to API.IMAGE_URL.
        MyApplication.imageLoader.loadImage(API.IMAGE_URL + dataBean.erweima, iv_qrcode);

        // 获取布局的bitmap
        ll_share.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {// 页面已关闭
                    return;
                }
                bitmap = getViewBitmap(ll_share);
                // The bitmap is captured first because it is the input written to the file.
                imageFile = bitmapToFile(bitmap); // 保存到要上传的文件
            }
        }, 5000);
    }
}
