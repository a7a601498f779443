/*
 * Shows a static about screen with a logo, a QQ contact entry and a link to the service agreement.
 * The back icon and the logo change when MyApplication.getAppType returns 2. Taps on the two text
 * views go through this activity's own onClick.
 */
package cn.melvirio.youxin.ui.third.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;

public class AboutUsActivity extends BaseActivity implements OnClickListener {

	private ImageView iv_platform_logo;
	private TextView tv_platform_qq, tv_platform_service;

	@Override
	public BaseTitlebar initTitlebar() {
		// The back icon depends on the app type: 2 selects ic_back_theme, and any other value
		// selects ic_back_theme_1.
		return new DefaultTitlebar.Builder(this)
				.setTitle("关于我们")
				.setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
				.create();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_about_us);
	}

	@Override
	public void initView() {
		iv_platform_logo = findViewById(R.id.iv_platform_logo);
		tv_platform_qq = findViewById(R.id.tv_platform_qq);
		tv_platform_service = findViewById(R.id.tv_platform_service);
		// The layout's default logo is replaced only for app type 2.
		if (MyApplication.getAppType(mActivity) == 2) {
			iv_platform_logo.setImageResource(R.drawable.login_logo_jijiaban);
		}

		tv_platform_qq.setOnClickListener(this);
		tv_platform_service.setOnClickListener(this);
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_platform_qq:
			// Passes the qq field, declared at the end of the class, to AtyUtils.openQQ.
			AtyUtils.openQQ(mActivity, qq);
			break;
		case R.id.tv_platform_service:
			// Opens the agreement screen, which fetches and renders its own text.
			startActivity(new Intent(mActivity, ServiceAgreementActivity.class));
			break;
		}
	}

	private String qq = "123456";
}
