package com.umeng.commonsdk;

// Stand-in for Umeng analytics, a service that is not rebuilt: set-up does nothing, as no data is sent.

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
