/*
 * Turns ShareSDK platform callbacks into a toast plus an optional callback to the app. Each of the
 * three callbacks switches on the action code. The user-info action is treated as authorization
 * and goes to OnAuthFinishListener, the share action goes to OnSharedFinishListener, and any other
 * action is only logged. The toast and listener work is posted through the activity's
 * runOnUiThread, so the app's listeners run on the UI thread. Either listener may be null and is
 * then skipped.
 */
package cn.melvirio.youxin.share;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

/**
 * 社交平台实现类
 */
public final class MyPlatformActionListener implements PlatformActionListener {

    /**
     * Receives share outcomes: one method is called for each SDK callback that carries the share
     * action.
     */
    public interface OnSharedFinishListener {
        public void onSharedComplete();

        public void onSharedError();

        public void onSharedCancel();
    }

    /**
     * Receives authorization outcomes. onAuthComplete is handed the Platform object the SDK
     * reported on.
     */
    public interface OnAuthFinishListener {
        public void onAuthComplete(Platform platform);

        public void onAuthError();

        public void onAuthCancel();
    }

    /**
     * Used both as the Toast context and to post work to the UI thread, so it must be non-null for
     * any handled action.
     */
    private Activity activity;
    private OnSharedFinishListener onSharedFinishListener;
    private OnAuthFinishListener onAuthFinishListener;
    public MyPlatformActionListener(Activity activity) {
        this(activity, null, null);
    }

    public MyPlatformActionListener(Activity activity,
                                    OnSharedFinishListener onSharedFinishListener) {
        this(activity, onSharedFinishListener, null);
    }

    public MyPlatformActionListener(Activity activity,
                                    OnAuthFinishListener onAuthFinishListener) {
        this(activity, null, onAuthFinishListener);
    }

    /**
     * All constructors end here. A listener passed as null turns off that kind of app callback,
     * but the toast is still shown.
     */
    public MyPlatformActionListener(Activity activity,
                                    OnSharedFinishListener onSharedFinishListener,
                                    OnAuthFinishListener onAuthFinishListener) {
        this.activity = activity;
        this.onSharedFinishListener = onSharedFinishListener;
        this.onAuthFinishListener = onAuthFinishListener;
    }

    public static final String TAG = "PlatformActionListener";

    /**
     * 完成
     */
    @Override
    public void onComplete(final Platform platform, final int action, final HashMap<String, Object> res) {
        Log.i(TAG, "onComplete");
        Log.i(TAG, "action：" + action);
        // Only the two action codes below are handled. The res map is not read here, so
        // onAuthComplete receives no profile data other than the Platform.
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 授权
                // platform is final so the posted Runnable can pass it on to onAuthComplete.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthComplete(platform);
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedComplete();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 出错
     */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Log.i(TAG, "onError");
        Log.i(TAG, "action：" + action);
        Log.i(TAG, t.toString());
        // Same routing as onComplete. The Throwable is only logged and never reaches the app
        // listeners, which get no failure detail.
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 授权
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthError();
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedError();
                        }
                    }
                });
                break;
        }
    }

    /**
     * 取消
     */
    @Override
    public void onCancel(Platform platform, int action) {
        Log.i(TAG, "onCancel");
        Log.i(TAG, "action：" + action);
        // Cancellation follows the same routing, with no payload for either listener.
        switch (action) {
            case Platform.ACTION_USER_INFOR:// 授权
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
                        if (onAuthFinishListener != null) {
                            onAuthFinishListener.onAuthCancel();
                        }
                    }
                });
                break;
            case Platform.ACTION_SHARE:// 分享
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "取消分享", Toast.LENGTH_SHORT).show();
                        if (onSharedFinishListener != null) {
                            onSharedFinishListener.onSharedCancel();
                        }
                    }
                });
                break;
        }
    }

}
