/*
 * Drives the login screen: it holds the attached LoginView and sends network requests whose
 * callbacks report back to it. Password login sends one string request, while third-party login
 * first fetches the avatar on a worker thread and then, on the main thread, sends a multipart
 * upload carrying the profile fields. Each request checks that a view is attached and is tagged
 * with the view's request tag. onAttach must run before any request, and onDetach clears the view
 * so later calls send nothing.
 */
package cn.melvirio.youxin.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.presenter.BasePresenter;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.view.LoginView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;
import zm.http.volley.request.ZmUploadRequest;

public class LoginPresenter extends BasePresenter {

    /**
     * Set only by onAttach and cleared by onDetach; each request method checks it before touching
     * the view.
     */
    protected LoginView mLoginView;

    @Override
    public void onAttach(IBaseView view) {
        // A view of any other type is ignored, and the previous reference stays in place.
        if (view instanceof LoginView) {
            mLoginView = (LoginView) view;
        }
    }

    @Override
    public void onDetach() {
        if (mLoginView != null) {
            mLoginView = null;
        }
    }

    /**
     * Shows a loading message, then sends the request. Only the first UserInfo of a non-empty list
     * reaches loginSuccess; an empty or null list produces no view call.
     */
    public void login(String phone, String pwd) {
        if (mLoginView != null) {
            mLoginView.showLoading("正在登录...");
            Map<String, String> params = null;
            ZmVolley.request(new ZmStringRequest(null, params, new VolleyDatasListener<UserInfo>(mLoginView, "登录", 2, UserInfo.class) {
                @Override
                public void onDatasResponse(List<UserInfo> datas) {
                    if (datas != null && datas.size() > 0) {
                        mLoginView.loginSuccess(datas.get(0));
                    }
                }
            }, new VolleyErrorListener(mLoginView, "登录", "登录失败，请稍后再试！")), mLoginView.getRequestTag());
        }
    }

    /**
     * Runs the avatar download off the calling thread because Glide's get() blocks until the file
     * is ready or the download fails. The type value decides which id field userId fills, as
     * traced in sendThirdLogin.
     */
    public void thirdLogin(final Context context, final int type, final String userId, final String nickName, final String userPic, final String userGender) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    // download the avatar first so it can be uploaded with the login request
                    file = Glide.with(context)
                            .load(userPic)
                            .downloadOnly(100, 100)
                            .get();
                } catch (Exception e) {
                    // without the avatar the login still goes on, with no image uploaded
                    e.printStackTrace();
                }
                // Copied into a final local so the inner Runnable can capture it; it stays null
                // when the download failed.
                final File avatar = file;
                // sendThirdLogin touches the view, so it runs on the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        sendThirdLogin(MyApplication.getAppType(context), type, userId, nickName, avatar, userGender);
                    }
                });
            }
        }).start();
    }

    private void sendThirdLogin(int appType, int type, String userId, String nickName, File file, String userGender) {
        if (mLoginView != null) {
            mLoginView.showLoading("正在登录...");
            List<File> fileList = new ArrayList<File>();
            // A failed download leaves the list empty, so the upload carries only the form fields.
            if (file != null) {
                fileList.add(file);
            }
            Map<String, String> params = API.getParams("loginType", type + "");
            // Example: appType 1, type 2 and userId "u" give openid="" and qqid="u". Any other
            // appType uses the keys openId and qqId instead.
            params.put(appType == 1 ? "openid" : "openId", type == 1 ? userId : "");
            params.put(appType == 1 ? "qqid" : "qqId", type == 2 ? userId : "");
            params.put(appType == 1 ? "name" : "nickname", nickName);

            // appType also picks the endpoint and, below, the multipart field name for the avatar,
            // so keys, URL and field name always belong to the same variant.
            String url = appType == 1 ? API.login_saveUser : API.user_doLogin;
            ZmVolley.request(new ZmUploadRequest(url, new VolleyErrorListener(mLoginView, "三方登录", "登录失败，请稍后再试！"), new VolleySuccessListener(mLoginView, "三方登录", 3) {
                @Override
                public void onSuccessResponse(String result) {
                    // When the result passes the filter but parses to an empty or null list, no
                    // view method is called.
                    if (API.filterJson(result)) {
                        List<UserInfo> datas = API.parseJson(result, UserInfo.class);
                        if (datas != null && datas.size() > 0) {
                            mLoginView.thirdLoginSuccess(type, userId, datas.get(0));
                        }
                    } else {
                        // A rejected result still reaches thirdLoginSuccess with a null UserInfo,
                        // after loading is dismissed, so the view still receives type and userId.
                        mLoginView.dismissLoading();
                        mLoginView.thirdLoginSuccess(type, userId, null);
                    }
                }
            }, appType == 1 ? "image" : "headimgurl", fileList, params), mLoginView.getRequestTag());
        }
    }

}
