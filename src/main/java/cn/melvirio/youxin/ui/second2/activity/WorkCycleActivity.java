/*
 * Lets the user choose and save an attendance cycle. initData sends two requests. The first
 * returns the user's current cycle and fills tv_date and selectedId; the second returns all
 * cycles, fills dataList and lists, and opens the wheel dialog. A pick in the dialog reaches
 * onCallback with its position and updates tv_date and selectedId. Confirming posts selectedId; on
 * success it broadcasts SaveWagesEvent with the intent's type, stores the shown text under
 * "WorkCycle" and closes.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.StringWheelDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.AttendanceList;
import cn.melvirio.youxin.event.SaveWagesEvent;
import cn.melvirio.youxin.net.API;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 考勤周期
 */

public class WorkCycleActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {

    private LinearLayout ll_date;
    private TextView tv_date, tv_confirm;
    private StringWheelDialog dateWheelDialog; // 中间列表 单数据
    private int type;
    /**
     * Built from lists in the same order, so a dialog position indexes both lists.
     */
    private List<String> dataList; // 考勤周期名称列表
    private List<AttendanceList> lists; // 考勤周期列表
    /**
     * Id that the save request sends; it is set by the current-cycle response or by a pick in the
     * dialog.
     */
    private String selectedId;

    @Override
    public void initIntent(Intent intent) {
        // Defaults to -1 and is only passed on to SaveWagesEvent after a successful save.
        type = intent.getIntExtra("type", -1);
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("考勤周期")
                .setBackImage(R.drawable.ic_back_theme).setLineHeight(0.5f).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_work_cycle);
    }

    @Override
    public void initView() {
        ll_date = findViewById(R.id.ll_date);
        tv_date = findViewById(R.id.tv_date);
        tv_confirm = findViewById(R.id.tv_confirm);

        dataList = new ArrayList<>();

        ll_date.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        dateWheelDialog = new StringWheelDialog(mActivity, this, 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_date:
                // The dialog only opens once the cycle list has loaded some entries.
                if (dataList != null && dataList.size() > 0) {
                    dateWheelDialog.showStringWheelDialog("上下拨动选择", dataList);
                }
                break;
            case R.id.tv_confirm:
                upDataWorkCycle(); // 保存考勤周期
                break;
        }
    }

    @Override
    public void initData() {
        // The two requests are independent, and each response handles its own list.
        getMyWorkCycle();
        getWorkCycleList();
    }

    /**
     * 获取当前的考勤周期
     */
    private void getMyWorkCycle() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmVolley.request(new ZmStringRequest(API.getAttendance, params,
                new VolleyDatasListener<AttendanceList>(this, "获取当前考勤周期", AttendanceList.class) {
                    @Override
                    public void onDatasResponse(List<AttendanceList> datas) {
                        if (datas != null && datas.size() > 0) {
                            tv_date.setText(datas.get(0).content);
                            selectedId = datas.get(0).id; // 未在列表中选择时保存显示的周期
                        }
                    }
                }, new VolleyErrorListener(this, "获取当前考勤周期")), REQUEST_TAG);
    }

    /**
     * 获取考勤周期列表
     */
    private void getWorkCycleList() {
        ZmVolley.request(new ZmStringRequest(API.attendanceList, API.getParams("userId", API.getUserId()),
                new VolleyDatasListener<AttendanceList>(this, "考勤周期", AttendanceList.class) {
                    @Override
                    public void onDatasResponse(List<AttendanceList> datas) {
                        if (datas != null && datas.size() > 0) {
                            lists = datas;
                            for (AttendanceList data : datas) {
                                // Adds to dataList without clearing it; initData is the only
                                // caller, so it runs once per screen.
                                dataList.add(data.content);
                            }
                            // The dialog opens on its own as soon as the list arrives.
                            dateWheelDialog.showStringWheelDialog("上下拨动选择", dataList);
                        }
                    }
                }, new VolleyErrorListener(this, "考勤周期")), REQUEST_TAG);
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // obj[0] carries the picked position, which is used as an index into both dataList and
        // lists.
        int position = (int) obj[0];
        tv_date.setText(dataList.get(position));
        selectedId = lists.get(position).id;
    }

    /**
     * 上传考勤周期
     */
    private void upDataWorkCycle() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", selectedId);
        ZmVolley.request(new ZmStringRequest(API.saveAttendance, params,
                new VolleySuccessListener(this, "保存考勤周期", 3) {
                    @Override
                    public void onSuccessResponse(String result) {
                        // The event carries the type received in the intent.
                        BusProvider.getInstance().post(new SaveWagesEvent(type));
                        // Stores the shown cycle text, not its id, under the "WorkCycle" key.
                        SpUtils.putData(mActivity, "WorkCycle", AtyUtils.getText(tv_date)); // 保存当前考勤周期
                        finish();
                    }
                }, new VolleyErrorListener(this, "保存考勤周期")), REQUEST_TAG);
    }
}
