/*
 * Builds a home screen that shows the current cycle's overtime income, monthly income and overtime
 * hours under a custom cover image, and opens the wages, settings, calendar and statistics screens
 * on tap. initView binds the views and click targets, and initData then fires network requests
 * whose responses fill those views asynchronously. The record response also builds the work-type
 * wheel dialog, which reports the chosen value back through onCallback. A SaveWagesEvent from the
 * event bus re-runs the record request and, for type 2, the background request.
 */
package cn.melvirio.youxin.ui.second2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.aframework.widget.image.SuperImageView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseFragment;
import cn.melvirio.youxin.bean.AttendanceList;
import cn.melvirio.youxin.bean.ChangeTheme;
import cn.melvirio.youxin.bean.OverWordRecordList;
import cn.melvirio.youxin.dialog.SelectWorkTypeDialog;
import cn.melvirio.youxin.dialog.WorkOverDialog;
import cn.melvirio.youxin.event.SaveWagesEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.second2.activity.SettingActivity;
import cn.melvirio.youxin.ui.second2.activity.StatisticsActivity;
import cn.melvirio.youxin.ui.second2.activity.WagesActivity;
import cn.melvirio.youxin.ui.second2.activity.WorkCalendarActivity;
import cn.melvirio.youxin.utils.DataUtils;

import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 首页
 */
public class SecondFragment2 extends BaseFragment implements View.OnClickListener, OnCallbackListener {
    private TextView tv_date, tv_wages, tv_over_time_income, tv_month_income;
    private TextView tv_over_time_long, tv_date_week, tv_work_over, tv_today, tv_type;
    private ImageView iv_to_left, iv_to_right, iv_setting;
    private LinearLayout ll_open_calender, ll_open_statistics;
    private SuperImageView iv_cover;
    /**
     * Stays null until the first record response arrives, because setUpdateSecondDate creates it
     * from that response's data.banci; each later response replaces it with a new dialog.
     */
    private SelectWorkTypeDialog stringWheelDialog;
    /**
     * Built once in initView with this fragment as its callback listener, so it is ready whenever
     * tv_work_over is tapped.
     */
    private WorkOverDialog workOverDialog;


    @Override
    public View initFragment(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout_* attributes on the root of fragment_second2 are
        // not applied against any container.
        return View.inflate(mActivity, R.layout.fragment_second2, null);
    }

    @Override
    public void initView(View view) {

        iv_cover = view.findViewById(R.id.iv_cover);
        tv_date = view.findViewById(R.id.tv_date);
        iv_setting = view.findViewById(R.id.iv_setting);
        tv_wages = view.findViewById(R.id.tv_wages);
        tv_over_time_income = view.findViewById(R.id.tv_over_time_income);
        tv_month_income = view.findViewById(R.id.tv_month_income);
        tv_over_time_long = view.findViewById(R.id.tv_over_time_long);

        iv_to_left = view.findViewById(R.id.iv_to_left);
        tv_date_week = view.findViewById(R.id.tv_date_week);
        iv_to_right = view.findViewById(R.id.iv_to_right);

        tv_today = view.findViewById(R.id.tv_today);
        tv_type = view.findViewById(R.id.tv_type);
        tv_work_over = view.findViewById(R.id.tv_work_over);
        workOverDialog = new WorkOverDialog(mActivity, this);

        ll_open_calender = view.findViewById(R.id.ll_open_calender);
        ll_open_statistics = view.findViewById(R.id.ll_open_statistics);

        // Each registered view routes to onClick, which picks the action by switching on the view
        // id.
        iv_setting.setOnClickListener(this);
        tv_work_over.setOnClickListener(this);
        tv_wages.setOnClickListener(this);
        iv_to_left.setOnClickListener(this);
        iv_to_right.setOnClickListener(this);
        tv_type.setOnClickListener(this);
        ll_open_calender.setOnClickListener(this);
        ll_open_statistics.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Taps that come before the first record response do nothing, because the wheel dialog
            // only exists once that data is in.
            case R.id.tv_type:
                if (stringWheelDialog != null)
                    stringWheelDialog.showDialog();
                break;
            case R.id.tv_work_over:
                workOverDialog.showDialog();
                break;
            case R.id.tv_wages:
                startActivity(new Intent(mActivity, WagesActivity.class));
                break;
            case R.id.iv_setting:
                startActivity(new Intent(mActivity, SettingActivity.class));
                break;
            case R.id.ll_open_calender:
                startActivity(new Intent(mActivity, WorkCalendarActivity.class));
                break;
            case R.id.ll_open_statistics:
                startActivity(new Intent(mActivity, StatisticsActivity.class));
                break;
        }
    }

    /**
     * The requests run asynchronously under REQUEST_TAG; the views keep their layout defaults
     * until responses come back, and stay unchanged if a response list is empty.
     */
    @Override
    public void initData() {
        getRecordOverWordData();
        getBackgroundImageCheck();
        getRecordOverWordData();
    }

    //注册事件
    @Subscribe
    public void updateSaveWagesEvent(SaveWagesEvent event) {
        // Any SaveWagesEvent reloads the record figures; only type 2 also reloads the cover image,
        // so other event types leave the current background as it is.
        getRecordOverWordData();
        if (event.type == 2) {
            getBackgroundImageCheck();
        }
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // Type 1 is the id passed to SelectWorkTypeDialog in setUpdateSecondDate, and obj[0]
        // carries the chosen label as a String; any other type is ignored.
        switch (type) {
            default:
                break;
            case 1:
                tv_type.setText((String) obj[0]);
                break;
        }
    }

    private void getBackgroundImageCheck() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmVolley.request(new ZmStringRequest(API.getBackgroundImageCheck, params, new VolleyDatasListener<ChangeTheme>(SecondFragment2.this, "背景图片", ChangeTheme.class) {
            @Override
            public void onDatasResponse(List<ChangeTheme> datas) {
                // Only the first theme is used: its id is saved through SpUtils under
                // BackgroundImageId, and its url, appended to API.IMAGE_URL, is loaded into
                // iv_cover. A null or empty list leaves the cover unchanged.
                if (datas != null && datas.size() > 0) {
                    SpUtils.putData(mActivity, "BackgroundImageId", datas.get(0).id);
                    MyApplication.imageLoader.loadImage(API.IMAGE_URL + datas.get(0).url, iv_cover);
                }
            }
        }, new VolleyErrorListener(SecondFragment2.this, "背景图片")), REQUEST_TAG);
    }

    //考勤周期
    private void getAttendance() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmVolley.request(new ZmStringRequest(API.getAttendance, params, new VolleyDatasListener<AttendanceList>(this, "考勤周期", AttendanceList.class) {
            @Override
            public void onDatasResponse(List<AttendanceList> datas) {
                if (datas != null && datas.size() > 0) {
                    AttendanceList dataBean = datas.get(0);

                    // initAttendance is called with null before formatting; tv_date then reads as
                    // the formatted begin, a hyphen, and the formatted end.
                    dataBean.initAttendance(null);
                    tv_date.setText(dataBean.getFormatData(dataBean.begin) + "-" + dataBean.getFormatData(dataBean.end));
                    // The wages entry is hidden when the attendance record has content, and shown
                    // when content is empty or null.
                    tv_wages.setVisibility(!TextUtils.isEmpty(dataBean.content) ? View.GONE : View.VISIBLE);
                }
            }
        }, new VolleyErrorListener(SecondFragment2.this, "考勤周期")), REQUEST_TAG);
    }

    private void getRecordOverWordData() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        // The server is asked for the record that covers today, with the current device date
        // formatted as yyyy-MM-dd.
        params.put("date", DataUtils.getCurrDate("yyyy-MM-dd"));
        ZmVolley.request(new ZmStringRequest(API.record_main, params, new VolleyDatasListener<OverWordRecordList>(this, "获取记加班数据", OverWordRecordList.class) {
            @Override
            public void onDatasResponse(List<OverWordRecordList> datas) {
                if (datas != null && datas.size() > 0) {
                    setUpdateSecondDate(datas.get(0));
                }
            }
        }, new VolleyErrorListener(SecondFragment2.this, "获取记加班数据")), REQUEST_TAG);
    }

    private void setUpdateSecondDate(OverWordRecordList data) {
        // data.zhouqi replaces whatever tv_date showed before, and each of the three figures is
        // passed through AtyUtils.get2Point before display.
        tv_date.setText(data.zhouqi);
        tv_over_time_income.setText(AtyUtils.get2Point(data.jiabanshouru));
        tv_month_income.setText(AtyUtils.get2Point(data.benyueshouru));
        tv_over_time_long.setText(AtyUtils.get2Point(data.jiabanshicahng));

        // The wages entry stays visible only while data.zhouqi is empty or null; once a period
        // string arrives it is hidden.
        tv_wages.setVisibility(TextUtils.isEmpty(data.zhouqi) ? View.VISIBLE : View.GONE);
        stringWheelDialog = new SelectWorkTypeDialog(mActivity, this, 1, data.banci);
    }
}
