// Replacement of the maker's library cn.melvirio.aframework, written from the app's callers:
// small helpers for logging, number and date text, toasts, the keyboard and system screens.
package cn.melvirio.aframework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AtyUtils {

    /** Whether i() writes to the log. */
    public static boolean isDebug;

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /** Two decimals, e.g. 25.6 gives "25.60". */
    public static String get2Point(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** Two decimals of a number written as text; an empty text counts as 0. */
    public static String get2Point(String value) {
        return get2Point(TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value));
    }

    public static String get1Point(double value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /** Two digits at least, e.g. 5 gives "05". */
    public static String formatInt(int value) {
        return String.format(Locale.ROOT, "%02d", value);
    }

    /** The date text rewritten from inPattern to outPattern (unchanged when it does not match inPattern). */
    public static String getFormatData(String date, String outPattern, String inPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.getDefault())
                    .format(new SimpleDateFormat(inPattern, Locale.getDefault()).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The text with every occurrence of the keyword in the given colour. */
    public static CharSequence matcherSearchKey(int color, String text, String keyword) {
        SpannableString result = new SpannableString(text == null ? "" : text);
        if (!TextUtils.isEmpty(keyword)) {
            for (int at = result.toString().indexOf(keyword); at >= 0; at = result.toString().indexOf(keyword, at + keyword.length())) {
                result.setSpan(new ForegroundColorSpan(color), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }

    public static Date getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.getTime();
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The view's text, trimmed. */
    public static String getText(TextView view) {
        return view.getText().toString().trim();
    }

    public static boolean isTextEmpty(TextView view) {
        return TextUtils.isEmpty(getText(view));
    }

    /** A short toast, in the middle of the screen when center is true. */
    public static void showShort(Context context, String msg, boolean center) {
        show(context, msg, center, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String msg, boolean center) {
        show(context, msg, center, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String msg, boolean center, int duration) {
        Toast toast = Toast.makeText(context, msg, duration);
        if (center) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    public static void closeSoftInput(Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }

    /** Narrows the tabs' indicator by margins (in dp) on both sides of every tab. */
    public static void setTabLayoutIndicator(TabLayout tabLayout, int leftDp, int rightDp) {
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tab.getLayoutParams();
            params.leftMargin = dip2px(tabLayout.getContext(), leftDp);
            params.rightMargin = dip2px(tabLayout.getContext(), rightDp);
            tab.setLayoutParams(params);
        }
        tabLayout.invalidate();
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static void openBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Opens a chat with this QQ number in the QQ app. */
    public static void openQQ(Context context, String qq) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq)));
        } catch (ActivityNotFoundException e) {
            showShort(context, "未安装QQ", false);
        }
    }

    /** The view no longer reacts to long presses (e.g. a WebView's text selection). */
    public static void cancelLongClick(View view) {
        view.setLongClickable(false);
        view.setOnLongClickListener(v -> true);
    }

    /** Lets the media store (the gallery) know about a new file. */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
