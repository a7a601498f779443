/*
 * Tests the mine tab of the main screen under Robolectric, using AppTestCase helpers to sign in,
 * seed and read the backend's JSON store, wait, follow started screens and take screenshots. Each
 * test first calls mine(), which signs in, records the app type in the shared fields and opens the
 * tab. Later steps branch on that type, because type 2 adds menu rows and shifts the row index
 * that each screen is reached by. Tests change the store directly and then check both what the
 * views show and what the store keeps.
 */
package cn.melvirio.youxin.ui.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.LocalDate;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.UserInfo;
import cn.melvirio.youxin.ui.second2.activity.WagesActivity;
import cn.melvirio.youxin.ui.third.activity.AboutUsActivity;
import cn.melvirio.youxin.ui.third.activity.GloryBadgeActivity;
import cn.melvirio.youxin.ui.third.activity.ServiceAgreementActivity;
import cn.melvirio.youxin.ui.third.activity.TimeRemindActivity;
import cn.melvirio.youxin.ui.third.activity.TimeRemindInfoActivity;

/** The mine tab, its menu, badges, reminders and the about screens. */
public class MineTest extends AppTestCase {
    /**
     * Set by mine(); its id tags every record that the counter test seeds.
     */
    private UserInfo user;
    /**
     * True when the app type is 2. It picks the seeded collection, the menu size and the one-row
     * offset that menu() adds.
     */
    private boolean jiaban;

    @Test
    public void countersBadgesAndTheDailyCheckIn() throws Exception {
        MainActivity main = mine();
        // 2 days: 10 entries (type 1) or 3 + 9 overtime hours (type 2)
        for (int i = 0; i < (jiaban ? 2 : 10); i++) {
            // i % 2 + 1 alternates the date between 2024-05-01 and 2024-05-02, so either branch
            // covers the two days counter 2 shows. costTime 180 then 540 sums to 720 for type 2,
            // shown as 12; type 1 instead counts its 10 entries.
            backend.add(jiaban ? "overtime" : "records", new JSONObject().fluentPut("userId", user.id).fluentPut("date", "2024-05-0" + (i % 2 + 1))
                    .fluentPut("kind", 1).fluentPut("costTime", i == 0 ? 180 : 540));
        }
        main.findViewById(R.id.tv_user_save).performClick();
        assertEquals("已储存", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.tv_user_sign).performClick();
        // Signing in goes through the backend, so the store is read only once the first counter
        // shows 1.
        waitFor(() -> text(main, R.id.tv_badge_count1).equals("1"));
        assertEquals(LocalDate.now().toString(), backend.db.getJSONArray("users").getJSONObject(0).getJSONArray("signDates").get(0));
        // The sign-in text's left compound drawable must switch to the selected icon after a
        // successful sign-in.
        assertEquals(R.drawable.user_sign_selected, shadowOf(((TextView) main.findViewById(R.id.tv_user_sign)).getCompoundDrawables()[0]).getCreatedFromResId());
        assertEquals("测试用户", text(main, R.id.tv_user_name));
        assertEquals("2", text(main, R.id.tv_badge_count2));
        assertEquals(jiaban ? "12" : "10", text(main, R.id.tv_badge_count3));
        assertEquals(1, badges(main, R.id.rv_badge1));
        assertEquals(1, badges(main, R.id.rv_badge2));
        assertEquals(2, badges(main, R.id.rv_badge3));
        // The screenshot waits until the second badge image of the third row has a drawable, so it
        // does not capture a blank image.
        waitFor(() -> ((ImageView) ((RecyclerView) main.findViewById(R.id.rv_badge3)).getChildAt(1)).getDrawable() != null);
        screenshot(main, "mine");
        // A second sign-in on the same day is refused, and signDates still holds one entry.
        main.findViewById(R.id.tv_user_sign).performClick();
        idle();
        assertEquals("今天已经签过到了", ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.db.getJSONArray("users").getJSONObject(0).getJSONArray("signDates").size());
    }

    @Test
    public void theMenuOpensItsScreens() throws Exception {
        MainActivity main = mine();
        RecyclerView menu = main.findViewById(R.id.rv_user_menu);
        // Type 2 shows 7 rows against 5 for type 1.
        assertEquals(jiaban ? 7 : 5, menu.getAdapter().getItemCount());
        int first = jiaban ? 1 : 0;
        // A null entry marks the row that opens the store page, which is checked by its market URI
        // built from the package name.
        Class<?>[] screens = {GloryBadgeActivity.class, TimeRemindActivity.class, null, AboutUsActivity.class};
        for (int i = 0; i < 4; i++) {
            menu.getChildAt(first + i).performClick();
            Intent started = shadowOf(main).getNextStartedActivity();
            if (screens[i] != null) {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            } else {
                assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
            }
        }
        // The fifth row from the offset only shows a toast, so no started intent is read for it.
        menu.getChildAt(first + 4).performClick();
        assertEquals("敬请期待！", ShadowToast.getTextOfLatestToast());
        if (jiaban) {
            // In type 2 the extra first row opens the wages screen.
            menu.getChildAt(0).performClick();
            assertEquals(WagesActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The badge screen of a user who signed in on one day, once its three groups are shown. */
    private Activity badgesAfterOneSignDay() throws Exception {
        MainActivity main = mine();
        // A sign date written straight into the store gives the sign-in group exactly one earned
        // badge without going through a sign-in.
        backend.db.getJSONArray("users").getJSONObject(0).getJSONArray("signDates").add("2024-05-01");
        Activity glory = menu(main, 0);
        // The badge screen is usable once its first list lays out three groups.
        waitFor(() -> views(glory.getWindow().getDecorView(), RecyclerView.class).get(0).getChildCount() == 3);
        return glory;
    }

    @Test
    public void anEarnedBadgeIsSharedAsACard() throws Exception {
        Activity glory = badgesAfterOneSignDay();
        RecyclerView groups = views(glory.getWindow().getDecorView(), RecyclerView.class).get(0);
        View signGroup = groups.getChildAt(0);
        assertEquals("签到徽章", text(signGroup, R.id.tv_badge_title));
        assertEquals("已荣获1枚徽章", text(signGroup, R.id.tv_badge_count));
        assertEquals("已荣获0枚徽章", text(groups.getChildAt(1), R.id.tv_badge_count));
        screenshot(glory, "glory_badge");
        RecyclerView signBadges = signGroup.findViewById(R.id.rv_badge);
        // The second badge is not earned, so clicking it must open no dialog.
        signBadges.getChildAt(1).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == null);
        signBadges.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到1天", ((TextView) dialog.findViewById(R.id.tv_badge_name)).getText().toString());
        // Sharing closes the dialog and starts the share screen that next() returns.
        dialog.findViewById(R.id.tv_share).performClick();
        assertTrue(!dialog.isShowing());

        Activity share = next(glory);
        waitFor(() -> text(share, R.id.tv_badge_name).equals("签到1天"));
        assertEquals("测试用户", text(share, R.id.tv_user_name));
        saveAndShare(share, "share_glory");
    }

    @Test
    public void aShareCardThatCannotBeWrittenSaysSo() throws Exception {
        Activity glory = badgesAfterOneSignDay();
        RecyclerView groups = views(glory.getWindow().getDecorView(), RecyclerView.class).get(0);
        ((RecyclerView) groups.getChildAt(0).findViewById(R.id.rv_badge)).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share).performClick();
        // the storage cannot take the card: a file stands where the camera folder goes
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The parents are created first so that createNewFile can succeed; it returns true only if
        // no file or folder was already at that path.
        camera.getParentFile().mkdirs();
        assertTrue(camera.createNewFile());
        Activity share = next(glory);
        waitFor(() -> text(share, R.id.tv_badge_name).equals("签到1天"));
        // This advances the main looper by five seconds, so work the share screen has scheduled
        // runs before the toast is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void remindersAreAddedListedAndDeleted() throws Exception {
        MainActivity main = mine();
        TimeRemindActivity remind = (TimeRemindActivity) menu(main, 1);
        ListView list = remind.findViewById(R.id.lv_remind);
        waitFor(() -> list.getAdapter() != null);
        remind.findViewById(R.id.tv_add_remind).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> pickers = views(picker.getWindow().getDecorView(), NumberPicker.class);
        // Hour 7 and minute 5 must be stored and shown as "07:05", padded to two digits.
        pickers.get(0).setValue(7);
        pickers.get(1).setValue(5);
        for (TextView button : views(picker.getWindow().getDecorView(), TextView.class)) {
            // The confirm button is found by its label, since the picker dialog is searched as a
            // tree of views.
            if ("确定".equals(button.getText().toString())) {
                button.performClick();
            }
        }
        // The list shows one more row than there are reminders. Row 1 is that extra row, and
        // long-clicking it leaves the store unchanged.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("07:05", backend.db.getJSONArray("reminders").getJSONObject(0).getString("date"));
        assertEquals("07:05", text(list.getChildAt(0), R.id.tv_remind_time));
        screenshot(remind, "time_remind");
        list.getChildAt(1).performLongClick();
        assertEquals(1, backend.db.getJSONArray("reminders").size());
        // A long click on a reminder opens a context menu, and its first item deletes the
        // reminder, leaving one row and an empty store.
        list.getChildAt(0).performLongClick();
        Dialog contextMenu = ShadowDialog.getLatestDialog();
        ListView items = views(contextMenu.getWindow().getDecorView(), ListView.class).get(0);
        items.performItemClick(items.getChildAt(0), 0, 0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(0, backend.db.getJSONArray("reminders").size());

        // The row left after the delete carries the help link that opens the info screen.
        list.getChildAt(0).findViewById(R.id.tv_remind_help).performClick();
        TimeRemindInfoActivity info = (TimeRemindInfoActivity) next(remind);
        WebView step1 = info.findViewById(R.id.mWebView1);
        // Both web views are read only after the first has loaded its data.
        waitFor(() -> shadowOf(step1).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(step1).getLastLoadDataWithBaseURL().data.contains("通知管理"));
        assertTrue(shadowOf((WebView) info.findViewById(R.id.mWebView2)).getLastLoadDataWithBaseURL().data.contains("自启动管理"));
        screenshot(info, "time_remind_info");
        // Both buttons must open the app's details settings page, addressed by its package URI.
        for (int button : new int[] {R.id.tv_open1, R.id.tv_open2}) {
            info.findViewById(button).performClick();
            Intent settings = shadowOf(info).getNextStartedActivity();
            assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
            assertEquals("package:" + app.getPackageName(), settings.getDataString());
        }
    }

    @Test
    public void aboutUsOpensTheQqChatAndTheAgreement() throws Exception {
        MainActivity main = mine();
        AboutUsActivity about = (AboutUsActivity) menu(main, 3);
        ImageView logo = about.findViewById(R.id.iv_platform_logo);
        // Only type 2 is checked for its own logo; type 1 is only captured.
        if (jiaban) {
            assertEquals(R.drawable.login_logo_jijiaban, shadowOf(logo.getDrawable()).getCreatedFromResId());
        }
        screenshot(about, "about_us");
        about.findViewById(R.id.tv_platform_qq).performClick();
        // The QQ chat intent must end with the contact number.
        assertTrue(shadowOf(about).getNextStartedActivity().getDataString().endsWith("uin=123456"));
        about.findViewById(R.id.tv_platform_service).performClick();
        ServiceAgreementActivity agreement = (ServiceAgreementActivity) next(about);
        WebView web = views(agreement.getWindow().getDecorView(), WebView.class).get(0);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户服务协议"));
        screenshot(agreement, "service_agreement");
    }

    /** The main screen on the mine tab, its profile loaded. */
    private MainActivity mine() throws Exception {
        user = signIn();
        // Type 2 decides the branches every test takes, so it is read before the screen starts.
        jiaban = MyApplication.getAppType(app) == 2;
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.btn_main_tab3)).setChecked(true);
        waitFor(() -> main.findViewById(R.id.tv_user_name) != null && text(main, R.id.tv_user_name).length() > 0);
        return main;
    }

    /** The screen the menu row opens, counted without the type-2 first row. */
    private Activity menu(MainActivity main, int row) {
        ((RecyclerView) main.findViewById(R.id.rv_user_menu)).getChildAt(row + (jiaban ? 1 : 0)).performClick();
        return next(main);
    }

    /**
     * This uses the adapter's item count, not the laid-out children, so rows outside the visible
     * area are counted too.
     */
    private static int badges(Activity activity, int id) {
        return ((RecyclerView) activity.findViewById(id)).getAdapter().getItemCount();
    }
}
