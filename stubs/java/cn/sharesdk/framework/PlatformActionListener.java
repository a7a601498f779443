package cn.sharesdk.framework;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the listener the app implements.

import java.util.HashMap;

/** Told how a Platform's sign-in (Platform.ACTION_USER_INFOR) or share (Platform.ACTION_SHARE) ended. */
public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
