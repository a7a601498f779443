/*
 * Settings menu screen: initView makes the activity the click listener of six text rows, and
 * onClick matches the tapped view's id to start the screen for attendance cycle, work hours,
 * monthly wage, record reminders or theme. It loads no data and keeps no state.
 */
package cn.melvirio.youxin.ui.second2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.ui.third.activity.TimeRemindActivity;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_wages, tv_attence, tv_work, tv_record_remind, tv_login_state, tv_bg;

	@Override
	public BaseTitlebar initTitlebar() {
		return new DefaultTitlebar.Builder(this).setTitle("设置").setBackImage(R.drawable.ic_back_theme)
				.setLineHeight(0.5f).create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_setting);
	}

	@Override
	public void initView() {
		tv_wages = findViewById(R.id.tv_wages);
		tv_attence = findViewById(R.id.tv_attence);
		tv_work = findViewById(R.id.tv_work);
		tv_record_remind = findViewById(R.id.tv_record_remind);
		tv_login_state = findViewById(R.id.tv_login_state);
		tv_bg = findViewById(R.id.tv_bg);

		tv_wages.setOnClickListener(this);
		tv_attence.setOnClickListener(this);
		tv_work.setOnClickListener(this);
		tv_record_remind.setOnClickListener(this);
		tv_login_state.setOnClickListener(this);
		tv_bg.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// Each case only starts the target activity and keeps this screen on the back stack, so
		// back returns to the menu.
		switch (v.getId()) {
		case R.id.tv_attence:// 考勤

			startActivity(new Intent(mActivity, WorkCycleActivity.class));
			break;
		case R.id.tv_work:// 上下班制度

			startActivity(new Intent(mActivity, WorkDayActivity.class));
			break;
		case R.id.tv_wages: // 月薪配置

			startActivity(new Intent(mActivity, WagesActivity.class));
			break;
		case R.id.tv_record_remind: // 记录提醒
			startActivity(new Intent(mActivity, TimeRemindActivity.class));
			break;
		case R.id.tv_bg: // 切换主题
			startActivity(new Intent(mActivity, ChangeThemeActivity.class));
			break;
		}
	}
}
