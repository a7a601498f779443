package cn.jpush.android.api;

// Stand-in for JPush, a push service that is not rebuilt: keeps the alias the app sets and reaches no server.

import android.content.Context;

public class JPushInterface {

    private static String alias;

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    /** Keeps the alias ("" clears it); the sequence number only tells calls apart. */
    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }

    /** The alias last set, or null. */
    public static String getAlias() {
        return alias;
    }
}
