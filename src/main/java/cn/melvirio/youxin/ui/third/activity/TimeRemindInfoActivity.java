/*
 * Explains how to turn on notifications in two steps, with each step's HTML loaded from the server
 * into its own WebView. A button under each step opens the matching system screen: the first opens
 * this app's details page in system settings, and the second hands off to
 * MobileInfoUtils.jumpStartInterface. initData fetches the content and fills both WebViews found
 * in initView.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.NotifyManager;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.MobileInfoUtils;

import java.util.List;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

/**
 * 定时提醒说明页面
 */
public class TimeRemindInfoActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebView1;
    private TextView tv_open1;
    private WebView mWebView2;
    private TextView tv_open2;

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("开启通知权限").setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_time_remind_info);
    }

    @Override
    public void initView() {
        mWebView1 = findViewById(R.id.mWebView1);
        tv_open1 = findViewById(R.id.tv_open1);
        mWebView2 = findViewById(R.id.mWebView2);
        tv_open2 = findViewById(R.id.tv_open2);
        AtyUtils.cancelLongClick(mWebView1);
        AtyUtils.cancelLongClick(mWebView2);
        tv_open1.setOnClickListener(this);
        tv_open2.setOnClickListener(this);
    }

    @Override
    public void initData() {
        ZmStringRequest request = new ZmStringRequest(API.open_quanxian, new VolleyDatasListener<NotifyManager>(this,
                "开启通知权限", NotifyManager.class) {

            @Override
            public void onDatasResponse(List<NotifyManager> datas) {
                // Only the first record is read; it carries the HTML for both steps in oneStep and
                // twoStep.
                NotifyManager data = datas.get(0);
                // MyApplication.addData is prepended to each step's HTML. Using API.IMAGE_URL as
                // the base URL lets relative image paths in that HTML resolve against the server.
                mWebView1.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.addData + data.oneStep, "text/html", "UTF-8", null);
                mWebView2.loadDataWithBaseURL(API.IMAGE_URL, MyApplication.addData + data.twoStep, "text/html", "UTF-8", null);
            }
        }, new VolleyErrorListener(this, "开启通知权限"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    @Override
    public void onClick(View v) {
        // The activity is the click listener for both buttons, so it dispatches on the view id.
        switch (v.getId()) {
            case R.id.tv_open1:
                goToSet();
                break;
            case R.id.tv_open2:
                MobileInfoUtils.jumpStartInterface(this);
                break;
        }
    }

    /**
     * This is Android's standard intent action for an app's details screen in system settings.
     */
    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    private void goToSet() {
        if (Build.VERSION.SDK_INT >= 1) {
            // The package: URI carrying this app's package name tells settings which app's page to
            // open, where the user can enable notifications.
            Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= 21) {
            Intent intent = new Intent().setAction(SETTINGS_ACTION).setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        }
    }
}
