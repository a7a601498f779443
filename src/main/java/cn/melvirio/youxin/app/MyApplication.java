/*
 * Sets up the application's shared services once, in initApplication: multidex, push, sharing,
 * AES, the JSON response parser, debug logging and analytics. It also offers a static HTML style
 * prefix for rich text, and a helper that tells the app variant apart by package name.
 */
package cn.melvirio.youxin.app;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.melvirio.aframework.app.AfApplication;
import cn.melvirio.aframework.utils.AESUtils;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.aframework.utils.JsonUtils;
import cn.melvirio.youxin.constant.Constant;
import cn.melvirio.youxin.jpush.JPushUtils;
import cn.sharesdk.framework.ShareSDK;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends AfApplication {

    @Override
    public void initApplication() {
        MultiDex.install(this);
        JPushUtils.getInstance().init(this, false);
        ShareSDK.initSDK(this);
        AESUtils.init("YOUR_AES_KEY");
        // The JSON helper is given the response field names "status", "msg" and "data", so parsing
        // elsewhere expects these keys.
        JsonUtils.init(3, "status", "msg", "data");
        AtyUtils.isDebug = true;
        //友盟统计
        UMConfigure.init(this, 1, null);
        MobclickAgent.onProfileSignIn("userID");
        MobclickAgent.onProfileSignIn("WB", "userID");
        //友盟统计结束
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before any other application code, so multidex is installed here
        // so that classes in the secondary dex files can load.
        MultiDex.install(base);
    }

    //富文本样式
    public static final String addData = "<style> img { max-width:100% ; height:auto;} </style>" + "<div style=\"margin:0 10px;\">";

    /**
     * Returns 0 for a null context or an unknown package, 1 for the JIZHANG package and 2 for the
     * JIJIABAN package. The second check runs last, so it wins if both constants are equal.
     */
    public static int getAppType(Context context) {
        int type = 0;
        if (context != null) {
            String packageName = context.getPackageName();
            if (TextUtils.equals(packageName, Constant.PACKAGE_NAME_JIZHANG)) {
                type = 1;
            }
            if (TextUtils.equals(packageName, Constant.PACKAGE_NAME_JIJIABAN)) {
                type = 2;
            }
        }
        return type;
    }

}
