package cn.sharesdk.framework;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: a platform whose sign-in gives one local
// account taken from system properties, and whose share keeps what was shared. No network is used.

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;

/**
 * showUser signs in the account named by the system properties sharesdk.user.id, sharesdk.user.name,
 * sharesdk.user.gender ("m" or "f") and sharesdk.user.icon (an image file; default stubs/sharesdk/avatar.png under
 * the working directory), and answers the listener's onComplete(this, ACTION_USER_INFOR, ...) at once, on the
 * calling thread. share keeps the params (getLastShareParams) and answers onComplete(this, ACTION_SHARE, ...).
 */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    /** Share types (ShareParams.setShareType). */
    public static final int SHARE_IMAGE = 1;
    public static final int SHARE_WEBPAGE = 2;

    /** What is shared: the values given to the setters, by name ("title", "imagePath", "shareType", ...). */
    public static class ShareParams {

        private final HashMap<String, Object> values = new HashMap<>();

        public Object get(String name) {
            return values.get(name);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setShareType(int shareType) {
            values.put("shareType", shareType);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }
    }

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authValid, ssoDisabled;
    private ShareParams lastShareParams;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Whether an account is signed in. */
    public boolean isAuthValid() {
        return authValid;
    }

    /** Signs the account out. */
    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.userId = db.userName = db.userIcon = db.userGender = null;
    }

    /** Whether the platform's own app would be skipped for sign-in; there is none here. */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** Signs in the local account (see the class comment) and answers onComplete with ACTION_USER_INFOR. */
    public void showUser(String account) {
        // The account argument is ignored here; ShareSDK itself fetches that account's details, or
        // the signed-in user's when it is null.
        db.userId = System.getProperty("sharesdk.user.id", "local-user");
        db.userName = System.getProperty("sharesdk.user.name", "User");
        db.userGender = System.getProperty("sharesdk.user.gender", "m");
        db.userIcon = System.getProperty("sharesdk.user.icon", new File("stubs/sharesdk/avatar.png").getAbsolutePath());
        authValid = true;
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.userId);
        res.put("nickname", db.userName);
        res.put("gender", db.userGender);
        res.put("icon", db.userIcon);
        listener.onComplete(this, ACTION_USER_INFOR, res);
    }

    /** Keeps the params and answers onComplete with ACTION_SHARE. */
    public void share(ShareParams params) {
        lastShareParams = params;
        listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
    }

    /** The params of the last share, or null. */
    public ShareParams getLastShareParams() {
        return lastShareParams;
    }
}
