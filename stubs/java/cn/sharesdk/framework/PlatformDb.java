package cn.sharesdk.framework;

// Stand-in for ShareSDK, a sign-in and sharing service that is not rebuilt: the signed-in account's data.

/** The account a Platform signed in; all null before showUser and after removeAccount. */
public class PlatformDb {

    String userId, userName, userIcon, userGender;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /** The avatar: the absolute path of an image file. */
    public String getUserIcon() {
        return userIcon;
    }

    /** "m" or "f". */
    public String getUserGender() {
        return userGender;
    }
}
