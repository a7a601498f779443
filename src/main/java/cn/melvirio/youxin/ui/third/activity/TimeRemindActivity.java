/*
 * Shows the user's list of daily reminder times fetched from the server. The user adds a time
 * through a minute/second picker dialog and deletes one through a long-press context menu. Both
 * add and delete post to the server and, on success, call initData, which refetches the full list
 * and pushes it into the adapter. dataList holds the last fetched list, and the context-menu
 * handlers index into it, so its positions must match what the adapter shows.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.TimeRemindListAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.TimeRemindList;
import cn.melvirio.youxin.dialog.MinuteSecondDialog;
import cn.melvirio.youxin.net.API;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 定时提醒
 */
public class TimeRemindActivity extends BaseActivity implements OnCallbackListener {

    private ListView lv_remind;
    private TextView tv_add_remind;
    /**
     * Last list received from the server. Context-menu positions index into it, so it must be the
     * same list the adapter is displaying.
     */
    private List<TimeRemindList> dataList;
    private TimeRemindListAdapter adapter;
    /**
     * Help link appended below the reminders. It occupies the list positions at and after
     * dataList.size().
     */
    private View footerView;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("定时提醒").setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_time_remind);
    }

    @Override
    public void initView() {
        lv_remind = findViewById(R.id.lv_remind);
        tv_add_remind = findViewById(R.id.tv_add_remind);
        // App type 2 gets different button wording, matching the different back icon chosen in
        // initTitlebar.
        if (MyApplication.getAppType(mActivity) == 2) {
            tv_add_remind.setText("添加记加班提醒时间");
        }
        tv_add_remind.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Created on the first click and reused after that. The activity itself is the
                // callback that receives the picked values.
                if (dialogTime == null) {
                    dialogTime = new MinuteSecondDialog(mActivity, TimeRemindActivity.this);
                }
                // The first argument, 1, comes back as the type in onCallback, which is how the
                // picked time is routed to addTimeRemind.
                dialogTime.showMinuteSecondDialog(1, "每天");
            }
        });
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(lv_remind);
    }

    private MinuteSecondDialog dialogTime;

    @Override
    public void onCallback(int type, Object... obj) {
        // Only type 1, sent by the dialog opened in initView, is handled; any other type is
        // ignored.
        switch (type) {
            case 1:
                int minute = (int) obj[0];
                int second = (int) obj[1];
                // Each picked value is passed through formatInt and the two are joined with a
                // colon: 8 and 30 become formatInt(8) + ":" + formatInt(30), sent as hoursAndMin.
                addTimeRemind(AtyUtils.formatInt(minute) + ":" + AtyUtils.formatInt(second));
                break;
        }
    }

    /**
     * 添加定时提醒
     */
    private void addTimeRemind(String time) {
        showLoading("正在添加定时提醒...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("hoursAndMin", time);
        params.put("id", "");
        // On success the whole list is refetched rather than the new item being added locally, so
        // the screen holds the server's ids, which deletion needs later.
        ZmStringRequest request = new ZmStringRequest(API.notice_saveNotice, params, new VolleySuccessListener(this, "添加定时提醒", 3) {

            @Override
            public void onSuccessResponse(String result) {
                initData();
            }
        }, new VolleyErrorListener(this, "添加定时提醒", "添加定时提醒失败，请稍后再试！"));
        // Tagging with REQUEST_TAG groups this request with the activity's other requests under
        // one tag.
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void initData() {
        getTimeRemindList();
    }

    private void getTimeRemindList() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        ZmStringRequest request = new ZmStringRequest(API.notice_noticeList, params, new VolleyDatasListener<TimeRemindList>(this, "定时提醒", TimeRemindList.class) {

            @Override
            public void onDatasResponse(List<TimeRemindList> datas) {
                // Each item's time is copied from its date before display, so the adapter can read
                // the time field.
                for (TimeRemindList data : datas) {
                    data.time = data.date;
                }
                setTimeRemindList(datas);
            }
        }, new VolleyErrorListener(this, "定时提醒"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    /**
     * The adapter and footer are built only on the first load. Later loads swap the list into the
     * existing adapter, so the footer is not added a second time.
     */
    private void setTimeRemindList(List<TimeRemindList> dataList) {
        this.dataList = dataList;
        if (adapter == null) {
            adapter = new TimeRemindListAdapter(mActivity, this.dataList);
            initFootView();
            lv_remind.setAdapter(adapter);
        } else {
            adapter.setList(this.dataList);
        }
    }

    private void initFootView() {
        // Any earlier footer is removed first, so repeated calls leave exactly one footer on the
        // list.
        if (footerView != null) {
            lv_remind.removeFooterView(footerView);
            footerView = null;
        }
        footerView = View.inflate(mActivity, R.layout.activity_time_remind_footer, null);
        footerView.findViewById(R.id.tv_remind_help).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, TimeRemindInfoActivity.class));
            }
        });
        // This runs before setAdapter in setTimeRemindList, because older ListView versions reject
        // footers added after an adapter is set.
        lv_remind.addFooterView(footerView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // Footer rows sit at positions >= dataList.size(). Returning here leaves the menu empty,
        // so no delete can be chosen for them.
        if (info.position >= dataList.size()) {// 页脚没有删除菜单
            return;
        }
        TimeRemindList list = dataList.get(info.position);
        // Item id 1 is the only entry. onContextItemSelected does not check the id and treats any
        // selection as a delete.
        menu.add(0, 1, 0, "删除提醒");
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo menuinfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // The position is inside dataList here because the menu is populated only for rows within
        // it.
        TimeRemindList data = dataList.get(menuinfo.position);
        delTimeRemind(data.id);
        return super.onContextItemSelected(item);
    }

    /**
     * Sends the server id of the reminder. On success the list is refetched, so the deleted row
     * disappears.
     */
    private void delTimeRemind(String id) {
        showLoading("正在删除定时提醒...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("id", id);
        ZmStringRequest request = new ZmStringRequest(API.notice_delNotice, params, new VolleySuccessListener(this, "删除定时提醒", 3) {

            @Override
            public void onSuccessResponse(String result) {
                initData();
            }
        }, new VolleyErrorListener(this, "删除定时提醒", "删除定时提醒失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
