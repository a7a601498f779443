package cn.sharesdk.wechat.moments;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the WechatMoments platform (see Platform).

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    public WechatMoments() {
        super(NAME);
    }
}
