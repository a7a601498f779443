package cn.sharesdk.tencent.qzone;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the QZone platform (see Platform).

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    public QZone() {
        super(NAME);
    }
}
