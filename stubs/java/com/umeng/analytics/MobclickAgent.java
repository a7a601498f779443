package com.umeng.analytics;

// Stand-in for Umeng analytics, a service that is not rebuilt: keeps the signed-in id and sends nothing.

public class MobclickAgent {

    private static String signedInId;

    public static void onProfileSignIn(String id) {
        signedInId = id;
    }

    /**
     * The provider is ignored here, while Umeng records it with the id.
     */
    public static void onProfileSignIn(String provider, String id) {
        signedInId = id;
    }

    public static void onProfileSignOff() {
        signedInId = null;
    }

    /** The id of the last sign-in, or null after sign-off. */
    public static String getSignedInId() {
        return signedInId;
    }
}
