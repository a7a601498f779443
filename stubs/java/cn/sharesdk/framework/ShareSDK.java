package cn.sharesdk.framework;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the entry point, handing out one local
// Platform per name.

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, Platform> platforms = new HashMap<>();

    /** Nothing to set up: no service is reached. */
    public static void initSDK(Context context) {
    }

    /** The platform of that name (QQ.NAME, QZone.NAME, Wechat.NAME, WechatMoments.NAME), the same one each time. */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            switch (name) {
                case QQ.NAME: platform = new QQ(); break;
                case QZone.NAME: platform = new QZone(); break;
                case Wechat.NAME: platform = new Wechat(); break;
                case WechatMoments.NAME: platform = new WechatMoments(); break;
                default: return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }

    /** No cookies are kept: nothing to remove. */
    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
