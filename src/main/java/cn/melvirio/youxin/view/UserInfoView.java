package cn.melvirio.youxin.view;

import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.bean.UserInfo;

/**
 * Mine tab: told of the signed-in user's profile and counters.
 */
public interface UserInfoView extends IBaseView {
    /**
     * Receives the whole UserInfo; the view picks the profile fields and counters.
     */
    void setUserInfo(UserInfo user);
}
