package cn.sharesdk.wechat.friends;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the Wechat platform (see Platform).

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }
}
