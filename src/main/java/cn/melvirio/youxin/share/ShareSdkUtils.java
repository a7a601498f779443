/*
 * Static helpers that drive ShareSDK: they start and clear third-party authorization and post
 * content to QQ, QZone, WeChat friends or WeChat Moments. Each share method first checks its
 * required fields and returns silently when any is missing, so the listener hears nothing in that
 * case. Otherwise it fills a ShareParams, fetches the platform by name, attaches the listener and
 * starts the share. When several image sources are given, only the first non-empty one in URL,
 * file path, bitmap order is sent. Results arrive later through the listener, for example a
 * MyPlatformActionListener.
 */
package cn.melvirio.youxin.share;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public final class ShareSdkUtils {

    /**
     * @param name 平台：<br/>
     *             {@link QZone#NAME}	QQ空间<br/>
     *             {@link QQ#NAME}	QQ好友<br/>
     *             {@link Wechat#NAME}	微信好友<br/>
     *             {@link WechatMoments#NAME}	微信朋友圈<br/>
     */
    public static void thirdLogin(String name, PlatformActionListener listener) {
        // An empty or null name does nothing, and the listener is never attached or called.
        if (!TextUtils.isEmpty(name)) {
            Platform platform = ShareSDK.getPlatform(name);
            // Removing a stored authorization makes the platform request a new one instead of
            // reusing the old account.
            if (platform.isAuthValid()) {// 如果已经授权，则先取消授权
                platform.removeAccount(true);
            }
            platform.SSOSetting(false);// true为客户端授权，false为网页授权
            platform.setPlatformActionListener(listener);
            platform.showUser(null);// 平台开始授权
        }
    }

    public static void thirdLogout(String name) {
        if (!TextUtils.isEmpty(name)) {
            Platform platform = ShareSDK.getPlatform(name);
            if (platform.isAuthValid()) {
                platform.removeAccount(true);
            }
        }
        // Runs even when name is empty, so calling with null still applies the cookie setting.
        ShareSDK.removeCookieOnAuthorize(true);
    }

    /**
     * @param title      标题
     * @param titleUrl   标题跳转网址
     * @param text       分享的文本
     * @param imageUrl   分享图片网络地址
     * @param imagePath  分享图片文件地址
     * @param listener   分享回调接口
     */
    public static void shareToQQ(String title, String titleUrl, String text, String imageUrl, String imagePath, final PlatformActionListener listener) {
        // Title, link, text and at least one image source are required. When both imageUrl and
        // imagePath are set, only imageUrl is sent.
        if (TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(titleUrl) ||
                TextUtils.isEmpty(text) ||
                (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }
        ShareParams sp = new ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);// 标题的超链接
        sp.setText(text);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(listener); // 设置分享事件回调
        qq.share(sp);// 执行图文分享
    }

    /**
     * @param title       标题
     * @param titleUrl    标题跳转网址
     * @param text        分享的文本
     * @param imageUrl    分享图片网络地址
     * @param imagePath   分享图片文件地址
     * @param site        分享发起者的名称
     * @param siteUrl     链接的URL网址
     * @param listener    分享回调接口
     */
    public static void shareToQzone(String title, String titleUrl, String text, String imageUrl, String imagePath, String site, String siteUrl, final PlatformActionListener listener) {
        // Same requirements as shareToQQ, plus site and siteUrl. For example, an empty site
        // returns before anything is shared.
        if (TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(titleUrl) ||
                TextUtils.isEmpty(text) ||
                TextUtils.isEmpty(site) ||
                TextUtils.isEmpty(siteUrl) ||
                (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath))) {
            return;
        }
        ShareParams sp = new ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(titleUrl);// 标题的超链接
        sp.setText(text);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        }
        sp.setSite(site);// 分享此内容的网站名称
        sp.setSiteUrl(siteUrl);// 分享此内容的网站地址
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(listener); // 设置分享事件回调
        qzone.share(sp);// 执行图文分享
    }

    /**
     * @param title      标题
     * @param text       分享的文本
     * @param imageUrl   分享图片网络地址
     * @param imagePath  分享图片文件地址
     * @param imageData  分享图片Bitmap
     * @param url        分享出来的链接
     * @param listener   分享回调接口
     */
    public static void shareToWx(String title, String text, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
        // Here the image may also come from a Bitmap. For example, an empty imageUrl, imagePath
        // "a.png" and a bitmap give a share with only the path.
        if (TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(text) ||
                TextUtils.isEmpty(url) ||
                (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }
        ShareParams sp = new ShareParams();
        // The webpage share type comes from the WechatMoments constant but is applied to the
        // WeChat friends platform here.
        sp.setShareType(WechatMoments.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else if (imageData != null) {
            sp.setImageData(imageData);
        }
        sp.setUrl(url);
        Platform wx = ShareSDK.getPlatform(Wechat.NAME);
        wx.setPlatformActionListener(listener); // 设置分享事件回调
        wx.share(sp);// 执行图文分享
    }

    /**
     * @param title      标题
     * @param imageUrl   分享图片网络地址
     * @param imagePath  分享图片文件地址
     * @param imageData  分享图片Bitmap
     * @param url        分享网站的网址
     * @param listener   分享回调接口
     */
    public static void shareToWzone(String title, String imageUrl, String imagePath, Bitmap imageData, String url, PlatformActionListener listener) {
        // Unlike shareToWx, no text is required or sent: title, url and one image source are
        // enough. The target is the WeChat Moments platform.
        if (TextUtils.isEmpty(title) ||
                TextUtils.isEmpty(url) ||
                (TextUtils.isEmpty(imageUrl) && TextUtils.isEmpty(imagePath) && imageData == null)) {
            return;
        }
        ShareParams sp = new ShareParams();
        sp.setShareType(WechatMoments.SHARE_WEBPAGE);
        sp.setTitle(title);
        if (!TextUtils.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else if (!TextUtils.isEmpty(imagePath)) {
            sp.setImagePath(imagePath);
        } else if (imageData != null) {
            sp.setImageData(imageData);
        }
        sp.setUrl(url);
        Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
        wzone.setPlatformActionListener(listener); // 设置分享事件回调
        wzone.share(sp);// 执行图文分享
    }

    /**
     * type 1 sends to QQ friends, 2 to WeChat friends and 3 to WeChat Moments. Any other type, or
     * an empty path, shares nothing and never calls the listener.
     */
    public static void sharePic(int type, String imagePath, final PlatformActionListener listener) {
        if (!TextUtils.isEmpty(imagePath)) {
            ShareParams sp = new ShareParams();
            sp.setImagePath(imagePath);
            switch (type) {
                case 1:// 分享到QQ好友
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(listener); // 设置分享事件回调
                    qq.share(sp);// 执行图片分享
                    break;
                case 2:// 分享到微信好友
                    // Both WeChat targets set the image share type explicitly, while the QQ case
                    // sends the image path alone.
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                    wx.setPlatformActionListener(listener); // 设置分享事件回调
                    wx.share(sp);// 执行图片分享
                    break;
                case 3:// 分享到微信朋友圈
                    sp.setShareType(Platform.SHARE_IMAGE);
                    Platform wzone = ShareSDK.getPlatform(WechatMoments.NAME);
                    wzone.setPlatformActionListener(listener); // 设置分享事件回调
                    wzone.share(sp);// 执行图片分享
                    break;
            }
        }
    }

}
