package cn.sharesdk.tencent.qq;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the QQ platform (see Platform).

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }
}
