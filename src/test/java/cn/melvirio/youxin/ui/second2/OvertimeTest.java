/*
 * Drives the overtime screens under Robolectric against the test backend, and checks both what the
 * screens show and what the backend and SpUtils end up storing. Each test signs in, seeds records
 * with backend.add, starts MainActivity and walks from its home view into the wage, cycle,
 * workday, background and declaration screens. Where a screen was started for a result,
 * returnResult hands that result back. Input goes through the app's own keyboard via type, and
 * list dialogs through pick; waitFor and idle let asynchronous answers land before anything is
 * asserted. Most figures come from a base pay of 8700, which shows as 50.00 an hour.
 */
package cn.melvirio.youxin.ui.second2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.time.LocalDate;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.utils.SpUtils;
import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.ui.second2.activity.SettingActivity;
import cn.melvirio.youxin.ui.second2.activity.StatisticsActivity;
import cn.melvirio.youxin.ui.second2.activity.WorkCalendarActivity;
import cn.melvirio.youxin.ui.third.activity.TimeRemindActivity;

/** The overtime home, its dialogs, and the wage, cycle, workday and background settings (type 2). */
public class OvertimeTest extends AppTestCase {

    /** The wages link leads through the wage screen, the multiples and the cycle; the home sums the records. */
    @Test
    public void settingUpWagesFromTheHomeShowsTheSummary() throws Exception {
        String user = signIn().id;
        // A 150-minute overtime record at 1.5 times, dated today. With no wages set it is worth
        // nothing, so the home first shows 0.00. After setup it shows 2.5 h × 75.00 = 187.50.
        backend.add("overtime", new JSONObject().fluentPut("userId", user).fluentPut("kind", 1).fluentPut("date", LocalDate.now().toString())
                .fluentPut("costTime", 150).fluentPut("multiple", 1.5));
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        waitFor(() -> text(home, R.id.tv_over_time_income).equals("0.00"));
        // An empty string plus VISIBLE's value 0 gives "0". So this passes only while the date
        // label is still empty and the wages link is visible.
        assertEquals("" + View.VISIBLE, text(home, R.id.tv_date) + home.findViewById(R.id.tv_wages).getVisibility());
        home.findViewById(R.id.tv_wages).performClick();
        Activity wages = next(main);
        // The wage screen is taken as ready once it has written the isHasWages flag.
        waitFor(() -> SpUtils.getData(app, "isHasWages", null) != null);
        assertEquals("1.50倍", text(wages, R.id.tv_multiple1));
        // With empty text, type presses only the done key, and the screen refuses that with a
        // toast.
        type(wages, R.id.et_basis_wages, "");
        assertEquals("请设置基本工资", ShadowToast.getTextOfLatestToast());
        // The second dot is not taken, and on done the field is formatted to two decimals.
        type(wages, R.id.et_basis_wages, "2..");
        assertEquals("2.00", text(wages, R.id.et_basis_wages));
        type(wages, R.id.et_basis_wages, "8700");
        // 8700 yields an hourly 50.00, and the three default tiers give 75.00, 100.00 and 150.00.
        assertEquals("50.00 75.00 100.00 150.00", text(wages, R.id.et_hours_wages) + " " + text(wages, R.id.tv_price1) + " "
                + text(wages, R.id.tv_price2) + " " + text(wages, R.id.tv_price3));
        screenshot(wages, "wages");

        wages.findViewById(R.id.ll_reset1).performClick();
        Activity edit = next(wages);
        type(edit, R.id.et_basis_wages_multiple, "2..");
        // The trailing dot stays in the multiple field while its income already follows it: 2 ×
        // 50.00 = 100.00.
        assertEquals("2. 100.00", text(edit, R.id.et_basis_wages_multiple) + " " + text(edit, R.id.et_basis_wages_income));
        type(edit, R.id.et_weeks_wages_income, "150");
        // Typing an income works back to the multiple: 150 / 50.00 = 3.00.
        assertEquals("3.00", text(edit, R.id.et_weeks_wages_multiple));
        screenshot(edit, "edit_hour_wages");
        edit.findViewById(R.id.tv_confirm).performClick();
        returnResult(wages, edit);
        // The edit's result rewrites the first two tiers on the wage screen: tier one becomes
        // 2.00/100.00 and tier two becomes 3.00/150.00.
        assertEquals("2.00倍 100.00 3.00倍 150.00", text(wages, R.id.tv_multiple1) + " " + text(wages, R.id.tv_price1) + " "
                + text(wages, R.id.tv_multiple2) + " " + text(wages, R.id.tv_price2));
        LocalDate effective = LocalDate.now().plusMonths(1);
        // After the edit returns, the wage screen asks for an effective date in an AlertDialog
        // whose first child is a DatePicker. The month is passed zero-based, hence minus 1.
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) ((ViewGroup) shadowOf(picker).getView()).getChildAt(0)).updateDate(effective.getYear(), effective.getMonthValue() - 1, effective.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(effective.toString(), text(wages, R.id.tv_start_time));

        wages.findViewById(R.id.tv_next_step).performClick();
        Activity cycle = next(wages);
        // The cycle screen opens its own wheel dialog. Waiting for a dialog other than the date
        // picker makes sure the one read next is the wheel, which offers 28 entries.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != picker);
        screenshot(cycle, "work_cycle");
        assertEquals(28, ((NumberPicker) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getDisplayedValues().length);
        // none picked: the cycle shown is saved
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        waitFor(() -> text(cycle, R.id.tv_date).equals("每月1日-月末"));
        cycle.findViewById(R.id.tv_confirm).performClick();
        // Confirming the cycle also closes the wage screen that led to it.
        waitFor(() -> wages.isFinishing());
        assertEquals("每月1日-月末", SpUtils.getData(app, "WorkCycle", ""));
        // The user's cycleId points at the first stored cycle, matching the default start on the
        // 1st.
        assertEquals(backend.db.getJSONArray("cycles").getJSONObject(0).get("id"), backend.db.getJSONArray("users").getJSONObject(0).get("cycleId"));
        JSONObject wage = backend.db.getJSONArray("wages").getJSONObject(0);
        // The saved wage carries the effective date, base and hourly pay, and multiples 2.0, 3.0
        // and 3.0. The third tier is untouched and keeps 150.0 as its hourly pay.
        assertEquals(effective + " 8700.0 50.0 2.0 3.0 3.0 150.0", wage.getString("date") + " " + wage.get("basePay") + " " + wage.get("hourPay") + " "
                + multiples(wage.getJSONArray("tiers")) + " " + wage.getJSONArray("tiers").getJSONObject(2).get("hourpay"));
        // Once wages exist, the home hides its wages link.
        waitFor(() -> home.findViewById(R.id.tv_wages).getVisibility() == View.GONE);

        MainActivity reopened = start(MainActivity.class);
        View again = home(reopened);
        // A fresh MainActivity reloads the home: 8700.00 + 187.50 of overtime = 8887.50.
        waitFor(() -> text(again, R.id.tv_month_income).equals("8887.50"));
        LocalDate today = LocalDate.now();
        // The range runs from the 1st to the month's last day, each as MM.dd.
        assertEquals(String.format("%02d.01-%02d.%02d", today.getMonthValue(), today.getMonthValue(), today.lengthOfMonth()), text(again, R.id.tv_date));
        // 150 minutes is 2.50 hours, and at 75.00 an hour that earns 187.50.
        assertEquals("187.50 2.50", text(again, R.id.tv_over_time_income) + " " + text(again, R.id.tv_over_time_long));
        screenshot(reopened, "overtime_home");
    }

    /** The shift picker lists the backend's shifts; the home's links open their screens. */
    @Test
    public void theShiftPickerAndTheHomesLinks() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        waitFor(() -> text(home, R.id.tv_over_time_income).equals("0.00"));
        home.findViewById(R.id.tv_type).performClick();
        idle();
        Dialog shifts = ShadowDialog.getLatestDialog();
        // The shift list shows the backend's shift names in order.
        assertEquals("早班 中班 晚班", rowTexts(shifts));
        // Picking row 1 writes its name to the home's type label and dismisses the dialog.
        row(shifts.findViewById(R.id.rv_list), 1).performClick();
        assertEquals("中班", text(home, R.id.tv_type));
        assertFalse(shifts.isShowing());
        int[] links = {R.id.ll_open_calender, R.id.ll_open_statistics, R.id.iv_setting};
        Class<?>[] screens = {WorkCalendarActivity.class, StatisticsActivity.class, SettingActivity.class};
        // Each link should start the screen at the same index. getNextStartedActivity takes the
        // intent off the queue, so each pass sees only its own start.
        for (int i = 0; i < 3; i++) {
            home.findViewById(links[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** WorkOverDialog's duration grid, rate line and its three pickers, from the wage settings entered. */
    @Test
    public void declaringOvertimeOrLeave() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.tv_wages).performClick();
        Activity wages = next(main);
        waitFor(() -> SpUtils.getData(app, "isHasWages", null) != null);
        // The rates asserted below (75.00, 100.00, 150.00) rest on the 50.00 hourly pay that
        // follows from this base pay.
        type(wages, R.id.et_basis_wages, "8700");
        MainActivity again;
        synchronized (backend) {
            // the work-type row is tapped before the dialog's shifts are in
            again = start(MainActivity.class);
            home(again).findViewById(R.id.tv_work_over).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.rl_intro1).performClick();
        }
        // After the lock is released, the second MainActivity's home is the one used. It must
        // first show 0.00 before the declaration dialog is opened again.
        View home = home(again);
        waitFor(() -> text(home, R.id.tv_over_time_income).equals("0.00"));
        home.findViewById(R.id.tv_work_over).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LocalDate today = LocalDate.now();
        // getDayOfWeek is 1 for Monday through 7 for Sunday, so value − 1 indexes 一 to 日.
        assertEquals(today + "·周" + "一二三四五六日".charAt(today.getDayOfWeek().getValue() - 1), text(dialog, R.id.tv_date));
        // The default tier is 1.5 × 50.00.
        assertEquals("1.5倍 · 75.00元/小时", text(dialog, R.id.tv_type_intro));
        // Row 8 of the duration grid stands for 2 hours 30 minutes.
        row(dialog.findViewById(R.id.rv_time), 8).performClick();
        assertEquals("2小时30分钟", text(dialog, R.id.tv_time_long));
        // pick returns the tier list as offered. Choosing row 1 moves the rate line to the 2.0
        // tier.
        assertEquals("工作日1.5倍(75.00元/小时) 工作日2.0倍(100.00元/小时) 工作日3.0倍(150.00元/小时)", pick(dialog, R.id.rl_intro, 1));
        assertEquals("2.0倍 · 100.00元/小时", text(dialog, R.id.tv_type_intro));

        // Switching to leave relabels the type row and resets the rate to 1.0 × 50.00, with the
        // amount now shown before the multiple.
        dialog.findViewById(R.id.tv_Leave_work).performClick();
        assertEquals("请假类型 50.00元/小时 (1.0倍)", text(dialog, R.id.tv_type) + " " + text(dialog, R.id.tv_type_intro));
        pick(dialog, R.id.rl_intro, 3);
        assertEquals("100.00元/小时 (2.0倍)", text(dialog, R.id.tv_type_intro));
        pick(dialog, R.id.rl_intro, 5);
        // Row 5 opens a custom-rate dialog. Its content view holds an EditText at child 1 and a
        // button row at child 2, and child 1 of that row confirms the entry.
        ViewGroup custom = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) custom.getChildAt(1)).setText("60");
        ((ViewGroup) custom.getChildAt(2)).getChildAt(1).performClick();
        // A custom hourly 60.00 is turned back into a multiple: 60 / 50.00 = 1.20, shown with two
        // decimals unlike the listed tiers.
        assertEquals("60.00元/小时 (1.20倍)", text(dialog, R.id.tv_type_intro));
        assertEquals("早班 中班 晚班", pick(dialog, R.id.rl_intro1, 2));
        assertEquals("晚班", text(dialog, R.id.tv_type1_intro));
        // the dialog scrolls, so its buttons below the grid can be brought into the window
        View confirm = dialog.findViewById(R.id.tv_confirm);
        confirm.requestRectangleOnScreen(new Rect(0, 0, confirm.getWidth(), confirm.getHeight()), true);
        idle();
        // getGlobalVisibleRect returns true only when some part of the button lies inside the
        // window.
        assertTrue(confirm.getGlobalVisibleRect(new Rect()));
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }

    /** From the settings, the cycle is chosen; the stored wages come back and are saved again. */
    @Test
    public void storedWagesComeBackAndAreSavedAgain() throws Exception {
        String user = signIn().id;
        // Wages stored for today with tiers 1.5, 2 and 2.5. The wage screen opened from settings
        // should load these instead of the defaults.
        backend.add("wages", new JSONObject().fluentPut("userId", user).fluentPut("date", LocalDate.now().toString()).fluentPut("basePay", 8700.0)
                .fluentPut("hourPay", 50.0).fluentPut("tiers", JSON.parseArray("[{\"multiple\":1.5,\"hourpay\":75},{\"multiple\":2,\"hourpay\":100},{\"multiple\":2.5,\"hourpay\":125}]")));
        MainActivity main = start(MainActivity.class);
        View home = home(main);
        home.findViewById(R.id.iv_setting).performClick();
        Activity settings = next(main);
        screenshot(settings, "settings");
        settings.findViewById(R.id.tv_record_remind).performClick();
        // The reminder row starts TimeRemindActivity; only the started intent is checked.
        assertEquals(TimeRemindActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tv_attence).performClick();
        Activity cycle = next(settings);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("每月1日-月末", text(cycle, R.id.tv_date));
        AlertDialog wheel = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) shadowOf(wheel).getView()).setValue(4);
        wheel.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        cycle.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> cycle.isFinishing());
        assertEquals("每月5日-次月4日", SpUtils.getData(app, "WorkCycle", ""));
        assertEquals(backend.db.getJSONArray("cycles").getJSONObject(4).get("id"), backend.db.getJSONArray("users").getJSONObject(0).get("cycleId"));
        waitFor(() -> home.findViewById(R.id.tv_wages).getVisibility() == View.GONE);

        settings.findViewById(R.id.tv_wages).performClick();
        Activity wages = next(settings);
        // The stored base pay shown as 8700.00 means the load has arrived.
        waitFor(() -> text(wages, R.id.et_basis_wages).equals("8700.00"));
        // Opened from settings, the last button reads 保存, and the third tier shows the stored 2.50
        // and 125.00.
        assertEquals("50.00 2.50倍 125.00 保存", text(wages, R.id.et_hours_wages) + " " + text(wages, R.id.tv_multiple3) + " "
                + text(wages, R.id.tv_price3) + " " + text(wages, R.id.tv_next_step));
        type(wages, R.id.et_basis_wages, "9000");
        // 9000 gives an hourly 51.72, yet the third tier shows 129.31, not 51.72 × 2.5 = 129.30.
        // So the tier price is not worked out from the rounded hourly figure.
        assertEquals("51.72 129.31", text(wages, R.id.et_hours_wages) + " " + text(wages, R.id.tv_price3));
        wages.findViewById(R.id.tv_next_step).performClick();
        waitFor(() -> wages.isFinishing());
        JSONObject wage = backend.db.getJSONArray("wages").getJSONObject(0);
        // Saving leaves the first wage record with today's date, the new base and hourly pay, and
        // the multiples unchanged.
        assertEquals(LocalDate.now() + " 9000.0 51.72 1.5 2.0 2.5", wage.getString("date") + " " + wage.get("basePay") + " " + wage.get("hourPay") + " "
                + multiples(wage.getJSONArray("tiers")));
    }

    /** The workdays are shown, changed with an effective date, and come back changed. */
    @Test
    public void workdaysAreChangedWithAnEffectiveDate() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.iv_setting).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.tv_work).performClick();
        Activity days = next(settings);
        waitFor(() -> ((RecyclerView) days.findViewById(R.id.rv_work_day)).getAdapter() != null);
        idle();
        // Monday to Friday start ticked, and the weekend days do not.
        assertEquals("星期一✓ 星期二✓ 星期三✓ 星期四✓ 星期五✓ 星期六 星期日", workdays(days));
        screenshot(days, "work_day");
        days.findViewById(R.id.tv_confirm).performClick();
        confirm();
        Activity change = next(days);
        waitFor(() -> ((RecyclerView) change.findViewById(R.id.rv_work_day)).getAdapter() != null);
        idle();
        // The change screen shows each weekday's multiple; Monday, a workday, shows 1.50.
        assertEquals("1.50倍工资", text(row(change.findViewById(R.id.rv_work_day), 0), R.id.tv_multiple));
        // Row 5 is 星期六, and tapping it turns Saturday into a workday.
        row(change.findViewById(R.id.rv_work_day), 5).performClick();
        idle();
        screenshot(change, "work_day_change");
        change.findViewById(R.id.tv_confirm).performClick();
        confirm();
        change.findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> change.isFinishing());
        assertEquals("您设置的有效时间为" + LocalDate.now(), ShadowToast.getTextOfLatestToast());
        // The flags run Monday first, with 1 for a workday, so Saturday is now 1 and Sunday stays
        // 0.
        assertEquals("[1,1,1,1,1,1,0]", backend.db.getJSONArray("weekdays").getJSONObject(0).getString("flags"));
        settings.findViewById(R.id.tv_work).performClick();
        Activity again = next(settings);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rv_work_day)).getAdapter() != null);
        idle();
        assertEquals("星期一✓ 星期二✓ 星期三✓ 星期四✓ 星期五✓ 星期六✓ 星期日", workdays(again));
    }

    /** A background is chosen for the home, and an album image, cropped, is added to the list. */
    @Test
    public void aBackgroundIsChosenAndOneUploaded() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        JSONArray backgrounds = backend.db.getJSONArray("backgrounds");
        // Starting the home stores the first background's id as the chosen one.
        waitFor(() -> backgrounds.getJSONObject(0).get("id").equals(SpUtils.getData(app, "BackgroundImageId", "")));
        home(main).findViewById(R.id.iv_setting).performClick();
        Activity settings = next(main);
        settings.findViewById(R.id.tv_bg).performClick();
        Activity theme = next(settings);
        RecyclerView list = find(theme.getWindow().getDecorView(), RecyclerView.class);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        idle();
        // Row 0 is ticked, matching the stored first background.
        assertTrue(ticked(row(list, 0)));
        row(list, 1).performClick();
        waitFor(() -> backgrounds.getJSONObject(1).get("id").equals(SpUtils.getData(app, "BackgroundImageId", "")));
        // The choice is kept both in SpUtils and as the user's backgroundId.
        assertEquals(backgrounds.getJSONObject(1).get("id"), backend.db.getJSONArray("users").getJSONObject(0).get("backgroundId"));
        screenshot(main, "home_background");

        row(list, 3).findViewById(R.id.tv_confirm).performClick();
        // Row 3's button opens an item dialog, and item 1 starts a screen for a result. That
        // result is answered with a file Uri of a local image, as if it were picked from the
        // album.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        shadowOf(theme).receiveResult(shadowOf(theme).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File("stubs/sharesdk/avatar.png").getAbsoluteFile())));
        // The returned image opens the crop screen, whose 确定 result goes back to the theme screen.
        Activity crop = next(theme);
        withText(crop.getWindow().getDecorView(), "确定").performClick();
        returnResult(theme, crop);
        // The upload adds a fifth row, and the fourth stored background is marked systemFlag "0".
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        assertEquals("0", backgrounds.getJSONObject(3).get("systemFlag"));
        idle();
        screenshot(theme, "change_theme");
    }

    /** Types text on the screen's keyboard into the field, emptied first, then presses its done key. */
    private static void type(Activity activity, int id, String text) {
        EditText field = activity.findViewById(id);
        field.requestFocus();
        field.getText().clear();
        // 完 is the done key. split("") yields one string per character, so "8700" presses 8, 7, 0,
        // 0, 完, and an empty text presses only 完. Each key is found by its label inside
        // systemKeyBoard.
        for (String key : (text + "完").split("")) withText(activity.findViewById(R.id.systemKeyBoard), key).performClick();
    }

    /** Hands the finished activity's result to the one that started it for a result. */
    private static void returnResult(Activity to, Activity from) {
        // Takes the next intent `to` started for a result, and delivers `from`'s result code and
        // intent against it.
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Opens a list dialog with the dialog's view and picks its row; returns the rows it showed. */
    private String pick(Dialog dialog, int opener, int position) {
        dialog.findViewById(opener).performClick();
        idle();
        Dialog list = ShadowDialog.getLatestDialog();
        // The rows are read before the tap, so the returned text is the list as it was offered.
        String rows = rowTexts(list);
        row(list.findViewById(R.id.rv_list), position).performClick();
        idle();
        return rows;
    }

    /**
     * A row counts as ticked when Robolectric's drawable shadow records that its iv_select image
     * was created from ic_select.
     */
    private static boolean ticked(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.iv_select)).getDrawable()).getCreatedFromResId() == R.drawable.ic_select;
    }

    private static String rowTexts(Dialog list) {
        RecyclerView rows = list.findViewById(R.id.rv_list);
        StringBuilder texts = new StringBuilder();
        // Joins the tv_content of every adapter row with single spaces, for example "早班 中班 晚班".
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) texts.append(i > 0 ? " " : "").append(text(row(rows, i), R.id.tv_content));
        return texts.toString();
    }

    private static String workdays(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            View row = row(activity.findViewById(R.id.rv_work_day), i);
            // Seven rows, Monday first, each title followed by ✓ when it is ticked.
            texts.append(i > 0 ? " " : "").append(text(row, R.id.tv_title)).append(ticked(row) ? "✓" : "");
        }
        return texts.toString();
    }

    private static String multiples(JSONArray tiers) {
        // Reads only the first three tiers; an array with fewer than three would throw.
        return tiers.getJSONObject(0).get("multiple") + " " + tiers.getJSONObject(1).get("multiple") + " " + tiers.getJSONObject(2).get("multiple");
    }

    private static String text(Dialog dialog, int id) {
        // Looks the view up through the dialog window's decor view, then uses the inherited
        // text(View, int).
        return text(dialog.getWindow().getDecorView(), id);
    }
}
