package cn.melvirio.youxin.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.bean.UserInfo;

/**
 * Sign-in screen: told of the signed-in user.
 */
public interface LoginView extends IBaseView {
    void loginSuccess(UserInfo user);

    /**
     * Called after a sign-in through another account, with its type and openId.
     */
    void thirdLoginSuccess(int type, String openId, UserInfo user);
}
