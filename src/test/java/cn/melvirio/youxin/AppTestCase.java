package cn.melvirio.youxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.IntPredicate;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.ui.second2.SecondFragment2;
import cn.melvirio.aframework.utils.SpUtils;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Runs the app under Robolectric against the backend replacement, started fresh for each test on the port that
 * the system property api.ip names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    @Rule
    public TestName testName = new TestName();
    protected Backend backend;
    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // One directory per test class and method, emptied first, so every test starts from empty
        // backend data, whatever an earlier run left.
        File data = new File("target/test-backend/" + getClass().getSimpleName() + "-" + testName.getMethodName() + "/data.json");
        deleteTree(data.getParentFile());
        // Only the port of api.ip is used: the backend must listen where the app sends its
        // requests. Without the property URI.create gets null and the test fails here.
        backend = Backend.start(URI.create(System.getProperty("api.ip")).getPort(), data);
        app = RuntimeEnvironment.getApplication();
    }

    /** Ends the activities the test started as the system does, pause, stop and destroy (so none stays on the event bus), and stops the backend. */
    @After
    public void stopBackend() {
        // The controllers close in the order the activities were started.
        for (ActivityController<?> controller : started) {
            controller.close();
        }
        backend.stop();
    }

    /** Pauses the started activity, as the system does when another comes in front. */
    protected void pause(Activity activity) {
        // Does nothing for an activity not started through start().
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                controller.pause();
            }
        }
    }

    /** Recreates the started activity as the system does on a configuration change; returns the new one. */
    protected Activity recreate(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                // The controller stays in started and now holds the new activity, so the old
                // reference must not be used after this.
                Activity recreated = controller.recreate().get();
                idle();
                return recreated;
            }
        }
        throw new AssertionError("not started: " + activity);
    }

    /** A user the backend knows, stored as signed in the way the sign-in screen stores it. */
    protected UserInfo signIn() {
        // The QQ id carries the method name, so no two tests share a user; signDates starts as an
        // empty list.
        JSONObject user = backend.add("users", new JSONObject().fluentPut("name", "测试用户").fluentPut("qqId", "qq-" + testName.getMethodName())
                .fluentPut("headimage", "").fluentPut("signDates", new JSONArray()));
        UserInfo info = new UserInfo();
        info.id = user.getString("id");
        info.name = user.getString("name");
        info.saveUserInfo(app);
        // The saved user alone is not enough: the flag is stored beside it.
        SpUtils.putData(app, "is_login", true);
        return info;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible; idle()
        // then runs the work those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the activity the given one started last, as the system would. */
    protected Activity next(Activity from) {
        // getNextStartedActivity removes the intent from the queue, so a second call gives the
        // activity started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        try {
            // Works only for explicit intents; an implicit one has no component and fails with a
            // NullPointerException.
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the answers of the backend arrive on it), for 10 s at most. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        // Wall-clock time: the backend answers from other threads, not on the looper's clock.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            // Gives the backend's threads time to answer between runs of the looper.
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, requests sent meanwhile included. */
    protected void idle() {
        // Runs what is due now without moving the looper's clock; delayed work needs
        // ShadowLooper.idleMainLooper with a time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the activity's window to target/screenshots/NAME.png, to look at. */
    protected void screenshot(Activity activity, String name) throws Exception {
        Bitmap bitmap = draw(activity.getWindow().getDecorView());
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The view drawn on a bitmap of its size. */
    protected static Bitmap draw(View view) {
        // createBitmap throws for a width or height of 0, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Lays the activity's window out again. */
    protected void layout(Activity activity) {
        activity.getWindow().getDecorView().requestLayout();
        idle();
    }

    /** Clicks the positive button of the latest alert dialog. */
    protected void confirm() {
        // Fails with a NullPointerException when no alert dialog has been shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the date picker of the latest alert dialog to the day and confirms it. */
    protected void pickDate(LocalDate day) {
        find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), DatePicker.class)
                .updateDate(day.getYear(), day.getMonthOfYear() - 1, day.getDayOfMonth());
        confirm();
    }

    protected static String text(View root, int id) {
        // The id must name a TextView in the tree, or this throws.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Every view under root (root included) of the class, in drawing order. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Depth first: a parent comes before its children, and children in index order.
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    /** The first view under root (root included) of the class, or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        List<T> found = views(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The first view under root showing the text, or null. */
    protected static View find(View root, String text) {
        for (TextView view : views(root, TextView.class)) {
            // Only the whole text matches; spans are dropped by toString().
            if (text.equals(view.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    /** The first view under root whose text holds the text, as View.findViewsWithText matches it. */
    protected static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Matches a case-insensitive part of the text; throws IndexOutOfBoundsException when no
        // view matches.
        return found.get(0);
    }

    /** The list row (a RecyclerView child) holding the view. */
    protected static View row(View view) {
        // The view must lie inside a RecyclerView, or the walk fails at the top of the tree.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The list's row at the adapter position. */
    protected static View row(RecyclerView list, int position) {
        // Null, and so a NullPointerException, for a row not laid out; scroll to it first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The fragment the activity shows (the first one not hidden). */
    protected static Fragment shown(FragmentActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    /** The view of the main screen's overtime home (tab 2 of type 2). */
    protected static View home(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SecondFragment2) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no overtime home");
    }

    /** The day's cell in a month calendar of 7 x 6 cells, Sunday first, the day's month shown. */
    protected static int cell(LocalDate day) {
        // LocalDate counts Monday as 1 to Sunday as 7, and % 7 turns Sunday into 0. E.g. a month
        // starting on a Wednesday (3): day 10 is cell 9 + 3 = 12, row 1, column 5 (Friday).
        return day.getDayOfMonth() - 1 + day.withDayOfMonth(1).getDayOfWeek() % 7;
    }

    /** Whether the day's cell of the month calendar holds a pixel of the mark. */
    protected static boolean marked(View calendar, LocalDate day, IntPredicate mark) {
        Bitmap bitmap = draw(calendar);
        // Integer cell sizes: the few pixels left over at the right and bottom belong to no cell
        // and are never checked.
        int i = cell(day), w = bitmap.getWidth() / 7, h = bitmap.getHeight() / 6;
        for (int x = i % 7 * w; x < (i % 7 + 1) * w; x++) {
            for (int y = i / 7 * h; y < (i / 7 + 1) * h; y++) {
                if (mark.test(bitmap.getPixel(x, y))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the middle of the day's cell of the month calendar. */
    protected void tapDay(View calendar, LocalDate day) {
        int i = cell(day);
        float x = (i % 7 + 0.5f) * calendar.getWidth() / 7, y = (i / 7 + 0.5f) * calendar.getHeight() / 6;
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time, with nothing in between: a tap with no movement.
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The backend's ledger category of the title, or null. */
    protected JSONObject category(String title) {
        for (Object category : backend.db.getJSONArray("categories")) {
            if (title.equals(((JSONObject) category).getString("title"))) {
                return (JSONObject) category;
            }
        }
        return null;
    }

    /**
     * On a share screen, its card drawn: saves the card to the gallery once the storage permission is granted,
     * writes the screenshot NAME, then shares the card to WeChat, Moments and QQ, each given an image file.
     */
    protected void saveAndShare(Activity share, String name) throws Exception {
        // Moves the looper 5 s ahead, so delayed work on the share screen is done before the
        // buttons are tapped.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        share.findViewById(R.id.tv_share_download).performClick();
        // The first permission the screen asks for must be write storage.
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(share).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        // Replays the answer with two grant results, one for each of the two permissions granted
        // above.
        share.onRequestPermissionsResult(shadowOf(share).getLastRequestedPermission().requestCode,
                shadowOf(share).getLastRequestedPermission().requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The toast is the prefix followed by the path of the saved file.
        String saved = ShadowToast.getTextOfLatestToast().replace("图片已保存至", "");
        assertTrue(saved.contains("DCIM/Camera") && new File(saved).length() > 0);
        screenshot(share, name);
        share.findViewById(R.id.tv_share_wx).performClick();
        share.findViewById(R.id.tv_share_wzone).performClick();
        share.findViewById(R.id.tv_share_qq).performClick();
        for (String platform : new String[] {Wechat.NAME, WechatMoments.NAME, QQ.NAME}) {
            assertTrue(new File((String) ShareSDK.getPlatform(platform).getLastShareParams().get("imagePath")).length() > 0);
        }
    }

    private static void deleteTree(File file) {
        // listFiles() is null for a plain file or a missing path; both go straight to delete(),
        // and a failed delete is ignored.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
