/*
 * Lazily creates one shared helper that starts the JPush SDK and sets the push alias. init must
 * run before setAlias, because setAlias uses the context that init stores.
 */
package cn.melvirio.youxin.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Push set-up: the user id is the alias the server pushes reminders to.
 */
public class JPushUtils {
    private static JPushUtils instance;
    private Context context;

    public static JPushUtils getInstance() {
        if (instance == null) {
            instance = new JPushUtils();
        }
        return instance;
    }

    public void init(Context context, boolean debug) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
        JPushInterface.setDebugMode(debug);
        JPushInterface.init(this.context);
    }

    public void setAlias(String alias) {
        // 1 is the sequence number JPush returns with the result of this alias call.
        JPushInterface.setAlias(context, 1, alias);
    }
}
