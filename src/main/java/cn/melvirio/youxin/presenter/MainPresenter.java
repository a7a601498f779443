/*
 * Presenter for the main screen. It keeps the view only while attached, and getVersion asks the
 * server for the newest version, passing the first result to MainView.setVersion. The view must be
 * attached for getVersion to do anything.
 */
package cn.melvirio.youxin.presenter;

import cn.melvirio.aframework.bean.AppVersion;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.view.MainView;

import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class MainPresenter extends BasePresenter {

    protected MainView mMainView;

    @Override
    public void onAttach(IBaseView view) {
        // A view that isn't a MainView leaves mMainView null, so getVersion does nothing for it.
        if (view instanceof MainView) {
            mMainView = (MainView) view;
        }
    }

    @Override
    public void onDetach() {
        // After detaching, a late answer is dropped, because the callback checks mMainView again.
        mMainView = null;
    }

    /**
     * Asks the backend for the newest app version; params are added to the request (null for none).
     */
    public void getVersion(Map<String, String> params) {
        if (mMainView != null) {
            // userId is always sent. Caller params are merged after it, so a caller's "userId" key
            // would replace it.
            Map<String, String> map = API.getParams("userId", API.getUserId());
            if (params != null) {
                map.putAll(params);
            }
            ZmVolley.request(new ZmStringRequest(API.version_getVersion, map,
                    new VolleyDatasListener<AppVersion>(mMainView, "版本更新", AppVersion.class) {
                        @Override
                        public void onDatasResponse(List<AppVersion> datas) {
                            // Only the first item is used. A null or empty list leaves the view
                            // untouched.
                            if (mMainView != null && datas != null && datas.size() > 0) {
                                mMainView.setVersion(datas.get(0));
                            }
                        }
                    }, new VolleyErrorListener(mMainView, "版本更新")), mMainView.getRequestTag());
        }
    }
}
