/*
 * Signs the user in through QQ or WeChat and, on success, stores the user and opens the main
 * screen. A tap on either button hands the platform name and this activity, as listener, to
 * ShareSdkUtils. The platform answers through onComplete, onError or onCancel, and each acts only
 * on the user-info action. toThirdLogin then reads the platform's stored profile and passes it to
 * the presenter with a numeric type. The presenter reports back through thirdLoginSuccess or
 * loginSuccess.
 */
package cn.melvirio.youxin.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.event.LoginEvent;
import cn.melvirio.youxin.presenter.LoginPresenter;
import cn.melvirio.youxin.share.ShareSdkUtils;
import cn.melvirio.youxin.view.LoginView;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

import zm.bus.event.BusProvider;

public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginView, View.OnClickListener, PlatformActionListener {

    private ImageView iv_login_logo;

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_login);
    }

    @Override
    public void initView() {
        iv_login_logo = findViewById(R.id.iv_login_logo);
        findViewById(R.id.tv_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_login_wx).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // App type 2 swaps in its own logo; any other type keeps the one from the layout.
        if (MyApplication.getAppType(mActivity) == 2) {
            iv_login_logo.setImageResource(R.drawable.login_logo_jijiaban);
        }
    }

    @Override
    public LoginPresenter initPresenter() {
        return new LoginPresenter();
    }

    @Override
    public void onAttachView() {
        mPresenter.onAttach(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_login_qq:
                ShareSdkUtils.thirdLogin(QQ.NAME, this);
                break;
            case R.id.tv_login_wx:
                ShareSdkUtils.thirdLogin(Wechat.NAME, this);
                break;
        }
    }

    @Override
    public void onCancel(final Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            // The dialog and the toast are handled through runOnUiThread, whatever thread the
            // platform calls back on.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "取消授权", false);
                }
            });
        }
    }

    @Override
    public void onError(final Platform platform, int action, Throwable e) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    // An error still leads to login when the platform has a user id stored; only
                    // without one is the failure shown.
                    if (platform != null && platform.getDb() != null && !TextUtils.isEmpty(platform.getDb().getUserId())) {
                        toThirdLogin(platform);
                    } else {
                        AtyUtils.showShort(mActivity, "授权失败", false);
                    }
                }
            });
        }
    }

    @Override
    public void onComplete(final Platform platform, int action, HashMap<String, Object> res) {
        if (action == Platform.ACTION_USER_INFOR) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                    AtyUtils.showShort(mActivity, "授权成功，正在登录...", false);
                    toThirdLogin(platform);
                }
            });
        }
    }

    /**
     * Reads id, name, icon and gender from the platform's local store and maps the platform to the
     * presenter's type: WeChat is 1 and QQ is 2. A null platform, or one that is neither, sends
     * nothing.
     */
    private void toThirdLogin(Platform platform) {
        if (platform != null) {
            PlatformDb platDB = platform.getDb();// 获取数平台数据DB
            String userId = platDB.getUserId();
            String nickName = platDB.getUserName();
            String userPic = platDB.getUserIcon();
            String userGender = platDB.getUserGender();
            AtyUtils.i("第三方登录", userId);
            if (TextUtils.equals(QQ.NAME, platform.getName())) {
                mPresenter.thirdLogin(mActivity, 2, userId, nickName, userPic, userGender);
            } else if (TextUtils.equals(Wechat.NAME, platform.getName())) {
                mPresenter.thirdLogin(mActivity, 1, userId, nickName, userPic, userGender);
            }
        }
    }

    @Override
    public void thirdLoginSuccess(int type, String open_id, UserInfo user) {
        // The codes match toThirdLogin, so 1 sets the WeChat flag and 2 the QQ flag; any other
        // value sets neither and still goes on to loginSuccess.
        switch (type) {
            case 1:
                SpUtils.putData(mActivity, "is_login_wx", true);
                break;
            case 2:
                SpUtils.putData(mActivity, "is_login_qq", true);
                break;
        }
        loginSuccess(user);
    }

    @Override
    public void loginSuccess(UserInfo user) {
        // A null user leaves the screen as it is, with no message.
        if (user != null) {
            user.saveUserInfo(mActivity);
            AtyUtils.showShort(mActivity, "登录成功", false);
            SpUtils.putData(mActivity, "is_login", true);
            // After the user and the is_login flag are saved, LoginEvent(1) is posted so
            // subscribers on the bus can react.
            BusProvider.getInstance().post(new LoginEvent(1));

            startActivity(new Intent(mActivity, MainActivity.class));
            // Finishing removes the login screen from the back stack, so Back from the main screen
            // does not return here.
            finish();
        }
    }
}
