/*
 * Loads the current user's profile for an attached UserInfoView. It sends one string request to
 * the user endpoint, keyed by the stored user id, and hands the first result to the view. onAttach
 * must run first, and onDetach clears the view so later calls send nothing.
 */
package cn.melvirio.youxin.presenter;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.view.UserInfoView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class UserInfoPresenter extends BasePresenter {

    protected UserInfoView mUserInfoView;

    @Override
    public void onAttach(IBaseView view) {
        if (view instanceof UserInfoView) {
            mUserInfoView = (UserInfoView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mUserInfoView != null) {
            mUserInfoView = null;
        }
    }

    /**
     * Does nothing when no view is attached. A null or empty result list leaves the view
     * untouched, and the request is tagged with the view's tag so it can be cancelled with that
     * tag.
     */
    public void getUserInfo() {
        if (mUserInfoView != null) {
            Map<String, String> params = API.getParams("userId", API.getUserId());
            ZmVolley.request(new ZmStringRequest(API.user_mine, params,
                    new VolleyDatasListener<UserInfo>(mUserInfoView, "获取用户信息", UserInfo.class) {
                        @Override
                        public void onDatasResponse(List<UserInfo> datas) {
                            if (datas != null && datas.size() > 0) {
                                mUserInfoView.setUserInfo(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mUserInfoView, "获取用户信息", "获取用户信息失败，请稍后再试！")),
                    mUserInfoView.getRequestTag());
        }
    }

}
