/*
 * Shows a logo and a quick-login button that opens LoginActivity.
 */
package cn.melvirio.youxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;

public class PreLoginActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_login_logo;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_pre_login);
    }

    @Override
    public void initView() {
        iv_login_logo = findViewById(R.id.iv_login_logo);
        findViewById(R.id.tv_quick_login).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // App type 2 uses its own logo image; other types keep the layout's.
        if (MyApplication.getAppType(mActivity) == 2) {
            iv_login_logo.setImageResource(R.drawable.login_logo2);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_quick_login:
                startActivity(new Intent(mActivity, LoginActivity.class));
                // Finishing here means Back from LoginActivity leaves the app's stack rather than
                // returning to this screen.
                finish();
                break;
        }
    }
}
