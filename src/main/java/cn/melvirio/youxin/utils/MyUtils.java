package cn.melvirio.youxin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyUtils {

    /**
     * Splits str by regex; a null or empty str gives an empty list.
     */
    public static List<String> strToList(String str, String regex) {
        // Returns a new list, so callers may change it. split drops trailing empty strings, and
        // regex metacharacters such as "|" must be escaped.
        return TextUtils.isEmpty(str) ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(str.split(regex)));
    }

    /**
     * The app's icon as a bitmap (the logo of the share card).
     */
    public static Bitmap getBitmap(Context context) {
        Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
        // Sizes are at least 1 because a drawable may report -1 as its intrinsic size, and
        // createBitmap rejects sizes below 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(icon.getIntrinsicWidth(), 1), Math.max(icon.getIntrinsicHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole canvas, so the icon is drawn at the bitmap's size.
        icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        icon.draw(canvas);
        return bitmap;
    }
}
