package cn.melvirio.youxin.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class MobileInfoUtils {

    /**
     * Opens the system's settings page for this app, where its start-up and notification permissions are set.
     */
    public static void jumpStartInterface(Context context) {
        // Meant to be called with an activity context; the intent carries no new-task flag.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null)));
    }
}
