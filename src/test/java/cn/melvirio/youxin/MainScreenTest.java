/*
 * Opens MainActivity for a signed-in user and checks tab switching, exit, the upgrade prompt and
 * logout. The expected second-tab fragment and hidden tab button follow MyApplication.getAppType:
 * type 2 expects SecondFragment2, any other SecondFragment1. The upgrade test edits backend.db's
 * version record before the activity starts, and the logout test goes through the third tab's
 * avatar and the confirm dialog.
 */
package cn.melvirio.youxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;
import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.ui.PreLoginActivity;
import cn.melvirio.youxin.ui.first.FirstFragment;
import cn.melvirio.youxin.ui.second1.SecondFragment1;
import cn.melvirio.youxin.ui.second2.SecondFragment2;
import cn.melvirio.youxin.ui.third.ThirdFragment;

/** The main screen's tabs, exit, upgrade prompt, and logging out. */
public class MainScreenTest extends AppTestCase {

    @Test
    public void tabsShowTheFlavoursFragments() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        boolean jiaban = MyApplication.getAppType(app) == 2;
        // Fails when shown returns null, that is when no fragment is visible.
        assertTrue(shown(main) instanceof Fragment);
        assertEquals(jiaban ? SecondFragment2.class : SecondFragment1.class, shown(main).getClass());
        // The tab2 button belonging to the other app type must be hidden.
        assertFalse(main.findViewById(jiaban ? R.id.btn_main_tab2_1 : R.id.btn_main_tab2_2).isShown());
        screenshot(main, "main_tab2");
        ((RadioButton) main.findViewById(R.id.btn_main_tab1)).setChecked(true);
        idle();
        assertEquals(FirstFragment.class, shown(main).getClass());
        screenshot(main, "main_tab1");
        // An index extra of 4 delivered through onNewIntent must select the third tab.
        main.onNewIntent(new Intent().putExtra("index", 4));
        idle();
        assertEquals(ThirdFragment.class, shown(main).getClass());
        screenshot(main, "main_tab3");

        // The first back press keeps the activity; a second one straight after finishes it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedAndAForcedOneClosesTheApp() throws Exception {
        signIn();
        // A higher version with AndroidIsUpdate set makes the offered upgrade a forced one; its
        // file path is what the positive button must open.
        backend.db.getJSONObject("version").fluentPut("AndroidVersion", 2).fluentPut("AndroidIsUpdate", true)
                .fluentPut("AndroidFilePath", "http://127.0.0.1/youxin.apk");
        MainActivity main = start(MainActivity.class);
        // The version check answers through the backend, so the dialog appears only after the
        // looper has run the reply.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        screenshot(main, "main_upgrade");
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("http://127.0.0.1/youxin.apk", shadowOf(main).getNextStartedActivity().getDataString());
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappingTheAvatarLogsOut() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.btn_main_tab3)).setChecked(true);
        idle();
        main.findViewById(R.id.iv_user_avatar).performClick();
        confirm();
        // Runs delayed work up to 3 seconds ahead so the logout's posted steps have run before the
        // stored user id, push alias and next activity are read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("", SpUtils.getData(app, "user_id", ""));
        assertEquals("", JPushInterface.getAlias());
        assertEquals(PreLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
