package cn.melvirio.youxin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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

import backend.Backend;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.aframework.utils.SpUtils;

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
        File data = new File("target/test-backend/" + getClass().getSimpleName() + "-" + testName.getMethodName() + "/data.json");
        deleteTree(data.getParentFile());
        backend = Backend.start(URI.create(System.getProperty("api.ip")).getPort(), data);
        app = RuntimeEnvironment.getApplication();
    }

    /** Destroys the activities the test started (so none stays on the event bus), and stops the backend. */
    @After
    public void stopBackend() {
        for (ActivityController<?> controller : started) {
            controller.destroy();
        }
        backend.stop();
    }

    /** A user the backend knows, stored as signed in the way the sign-in screen stores it. */
    protected UserInfo signIn() {
        JSONObject user = backend.add("users", new JSONObject().fluentPut("name", "测试用户").fluentPut("qqId", "qq-" + testName.getMethodName())
                .fluentPut("headimage", "").fluentPut("signDates", new JSONArray()));
        UserInfo info = new UserInfo();
        info.id = user.getString("id");
        info.name = user.getString("name");
        info.saveUserInfo(app);
        SpUtils.putData(app, "is_login", true);
        return info;
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app, cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        started.add(controller);
        T activity = controller.get();
        idle();
        return activity;
    }

    /** Starts the activity the given one started last, as the system would. */
    protected Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        try {
            return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (the answers of the backend arrive on it), for 10 s at most. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle();
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper, requests sent meanwhile included. */
    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Writes the activity's window to target/screenshots/NAME.png, to look at. */
    protected void screenshot(Activity activity, String name) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + name + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
