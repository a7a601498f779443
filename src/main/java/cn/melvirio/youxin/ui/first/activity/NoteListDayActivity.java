/*
 * Shows the notes of a single day in a NoteListDayFragment. The day string arrives as add_time
 * from NoteCalendarActivity in unpadded year-month-day form. API.getAddTime turns it into the
 * title, and it is handed on to the fragment. The screen closes when the extra is missing or
 * empty.
 */
package cn.melvirio.youxin.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.first.fragment.NoteListDayFragment;

public class NoteListDayActivity extends BaseActivity {

    private String add_time;
    private NoteListDayFragment fragment;

    @Override
    public void initIntent(Intent intent) {
        add_time = intent.getStringExtra("add_time");
        if (TextUtils.isEmpty(add_time)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle(API.getAddTime(add_time))
                .setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The fragment gets the same add_time string and is placed into fl_fragment through a
        // replace transaction.
        fragment = new NoteListDayFragment(add_time);
        mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
    }
}
