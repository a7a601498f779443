/*
 * Drives the calendar, share card and cycle-statistics screens under Robolectric against the test
 * backend. Each test runs prepare to sign in and seed one wage record (hourly 50.00, tiers
 * 1.5/2/3), a 150-minute overtime and a 60-minute leave. calendar() and statistics(taps) add more
 * records on top of that and open their screen from the home. The user field set by prepare ties
 * every seeded record to the signed-in account, so prepare must run before record. Assertions
 * compare joined view texts built by line, cell and shownDays against expected strings, while
 * waitFor and looper idling let the backend's answers arrive first.
 */
package cn.melvirio.youxin.ui.second2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.aframework.adapter.ZmPagerAdapter;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.ZmStatePagerAdapter;
import cn.melvirio.youxin.ui.second2.activity.CustomCalendarActivity;
import cn.melvirio.youxin.ui.second2.activity.EditMonthStatisticsActivity;

/** The month calendar, its details and share card, and the cycle's overtime and wage statistics (type 2). */
public class StatisticsTest extends AppTestCase {
    private final LocalDate today = LocalDate.now();
    /**
     * Days 1 to 4 without today, so at least three remain: days[0] gets overtime, days[1] leave
     * and days[2] a holiday. Today's cell shows 今 in its own colour, which would hide a seeded
     * day's label. On the 2nd, for example, days is {1, 3, 4}.
     */
    private final int[] days = IntStream.rangeClosed(1, 4).filter(d -> d != today.getDayOfMonth()).toArray();
    private String user;

    /** The month grid shows the records, the arrows page months, the details list each tab's records. */
    @Test
    public void theMonthCalendarShowsTheRecordsAndItsDetails() throws Exception {
        Activity calendar = calendar();
        LocalDate first = today.withDayOfMonth(1);
        // The header spans the 1st to the last day as MM.dd. The income is 187.50 = 2.5 h × 75.00
        // from the overtime on days[0].
        assertEquals("考勤周期（" + first.format(MD) + "-" + today.withDayOfMonth(today.lengthOfMonth()).format(MD) + "） 加班收入187.50元",
                text(calendar, R.id.tv_work_time) + " " + text(calendar, R.id.tv_work_money));
        StringBuilder expected = new StringBuilder(), shown = new StringBuilder();
        RecyclerView grid = page(calendar).findViewById(R.id.recyclerView);
        // A Monday-first offset: in a month starting on a Wednesday pad is 2, so cells 0 and 1
        // belong to the month before.
        int pad = first.getDayOfWeek().getValue() - 1;
        // The grid has at least 35 cells, and more when needed: pad 5 with 31 days gives 36.
        for (int i = 0; i < Math.max(35, pad + today.lengthOfMonth()); i++) {
            LocalDate d = first.plusDays(i - pad);
            boolean inMonth = i >= pad && d.getMonth() == today.getMonth(), holiday = inMonth && d.getDayOfMonth() == days[2];
            // Out-of-month cells are expected as a plain W with no text. Within the month, today
            // wins over holiday and holiday over weekend. days[0] adds the shift icon, note dot
            // and +2.5h, and days[1] adds -1.0h.
            expected.append(!inMonth ? "W" : d.equals(today) ? "T" : holiday ? "H" : d.getDayOfWeek().getValue() > 5 ? "R" : "W")
                    .append(!inMonth ? "" : holiday ? "测试节" : d.equals(today) ? "今" : d.format(DateTimeFormatter.ofPattern("dd")))
                    .append(inMonth && d.getDayOfMonth() == days[0] ? "班记+2.5h" : "").append(inMonth && d.getDayOfMonth() == days[1] ? "-1.0h" : "").append(' ');
            shown.append(cell(row(grid, i))).append(' ');
        }
        assertEquals(expected.toString(), shown.toString());
        screenshot(calendar, "work_calendar");

        calendar.findViewById(R.id.iv_calendar_right).performClick();
        // Paging moves the view pager, and idling the main looper for a second lets it settle
        // before the header is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LocalDate next = first.plusMonths(1);
        waitFor(() -> text(calendar, R.id.tv_work_time).contains(next.format(MD)));
        // The next month has no records, so it shows 0.0 hours.
        assertEquals(next.format(DateTimeFormatter.ofPattern("yyyy年MM月")) + " 加班0.0小时", text(calendar, R.id.tv_calendar) + " " + text(calendar, R.id.tv_work_hour));
        calendar.findViewById(R.id.iv_calendar_left).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Going back reloads this month's 2.5 hours.
        waitFor(() -> text(calendar, R.id.tv_work_hour).equals("加班2.5小时"));

        calendar.findViewById(R.id.tv_calendar_detail).performClick();
        Activity info = next(calendar);
        // Tab 0 lists overtime and tab 1 leave.
        RecyclerView overtime = list(info, 0), leave = list(info, 1);
        waitFor(() -> overtime.getAdapter().getItemCount() == 1 && leave.getAdapter().getItemCount() == 1);
        idle();
        assertEquals(first.withDayOfMonth(days[0]) + "（1.5倍） 2.5小时 赶工", line(row(overtime, 0), R.id.tv_calendar, R.id.tv_time, R.id.tv_remark));
        // The leave record was seeded with a null remark, so its remark view is hidden.
        assertEquals("1.0小时 " + View.GONE, text(row(leave, 0), R.id.tv_time) + " " + row(leave, 0).findViewById(R.id.tv_remark).getVisibility());
        screenshot(info, "work_calendar_info");
        info.findViewById(R.id.iv_calendar_left).performClick();
        // The previous month holds the two 30-minute leaves from calendar() and no overtime.
        waitFor(() -> overtime.getAdapter().getItemCount() == 0 && leave.getAdapter().getItemCount() == 2);
        idle();
        // Each 30-minute leave shows as 0.5小时 at 1.0 times, the 15th first.
        assertEquals(first.minusMonths(1).format(DateTimeFormatter.ofPattern("yyyy年MM月")) + " " + first.minusMonths(1).withDayOfMonth(15) + "（1.0倍） 0.5小时",
                text(info, R.id.tv_calendar) + " " + line(row(leave, 0), R.id.tv_calendar, R.id.tv_time));
    }

    /** The month is drawn as a card, saved to the gallery with the storage permission and shared. */
    @Test
    public void theMonthIsSharedAsACard() throws Exception {
        // The recreated screen has to load its month again, hence the wait before sharing.
        Activity calendar = recreate(calendar());
        waitFor(() -> text(calendar, R.id.tv_work_hour).equals("加班2.5小时"));
        calendar.findViewById(R.id.tv_calendar_share).performClick();
        Activity share = next(calendar);
        // 本月工资 8837.50 = 8700.00 + 187.50 − 50.00 for one hour of leave at 50.00.
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月份")) + " 本月工资8837.50元   加班2.5小时",
                text(share, R.id.tv_year_month) + " " + text(share, R.id.tv_money_time));
        RecyclerView grid = share.findViewById(R.id.recyclerView);
        // The card's grid uses the same cell count as the calendar's grid.
        assertEquals(Math.max(35, today.withDayOfMonth(1).getDayOfWeek().getValue() - 1 + today.lengthOfMonth()), grid.getAdapter().getItemCount());
        saveAndShare(share, "work_calendar_share");
    }

    /** Two calendars opened by a double tap: each shares the month it shows, none while the shown month's answer is still out. */
    @Test
    public void eachCalendarSharesTheMonthItShows() throws Exception {
        prepare(days[0], days[1]);
        MainActivity main = start(MainActivity.class);
        // Both taps land before either screen is taken, so two calendars are started.
        for (int i = 0; i < 2; i++) home(main).findViewById(R.id.ll_open_calender).performClick();
        Activity behind = next(main);
        // The first calendar is paused before the second is taken, as it would be once another
        // screen comes in front.
        pause(behind);
        Activity front = next(main);
        waitFor(() -> text(front, R.id.tv_work_hour).equals("加班2.5小时"));
        front.findViewById(R.id.iv_calendar_right).performClick();
        // Sharing right after paging, while next month's answer is still out, starts nothing.
        front.findViewById(R.id.tv_calendar_share).performClick();
        assertTrue(shadowOf(front).getNextStartedActivity() == null);
        waitFor(() -> text(front, R.id.tv_work_hour).equals("加班0.0小时"));
        // The paused calendar still shows this month, and its card is titled with it.
        behind.findViewById(R.id.tv_calendar_share).performClick();
        assertEquals(today.format(DateTimeFormatter.ofPattern("yyyy年MM月份")), text(next(behind), R.id.tv_year_month));
    }

    /** The month pages show every day of their month when the grid is bound again, and come back when the screen is recreated. */
    @Test
    public void theCustomCalendarsPagesKeepTheirDays() throws Exception {
        Activity calendar = start(CustomCalendarActivity.class);
        // Page 0's grid is rebound with notifyDataSetChanged and laid out again before its cells
        // are read.
        RecyclerView april = ((ZmPagerAdapter) ((ViewPager) calendar.findViewById(R.id.mViewPager)).getAdapter()).getItem(0).getView().findViewById(R.id.rv_calender);
        april.getAdapter().notifyDataSetChanged();
        layout(calendar);
        // monthDays(30) is "1 2 … 30", and the grid must show exactly those days.
        assertEquals(monthDays(30), shownDays(april));
        Activity again = recreate(calendar);
        // After recreate, the fragments' grids are compared sorted, so their order does not
        // matter. "1 … 30" is a prefix of "1 … 30 31" and so sorts before it.
        assertEquals(monthDays(30) + "|" + monthDays(30) + "|" + monthDays(31), ((FragmentActivity) again).getSupportFragmentManager().getFragments().stream()
                .map(page -> shownDays(page.getView().findViewById(R.id.rv_calender))).sorted().collect(Collectors.joining("|")));
    }

    /** 社保 tapped on the wage tab before the cycle is in: its screen closes, as one opened without its extras does. */
    @Test
    public void insuranceTappedBeforeTheCycleIsIn() throws Exception {
        prepare(6, 10);
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.ll_open_statistics).performClick();
        // While the test holds the backend's lock, the statistics screen is taken and 社保 is tapped
        // at once.
        synchronized (backend) {
            Activity stats = next(main);
            tab(stats, 1).findViewById(R.id.tv_money_shebao).performClick();
            // The screen that 社保 started finishes straight away.
            assertTrue(next(stats).isFinishing());
        }
        // Started without its extras, the same screen finishes itself too.
        assertTrue(start(EditMonthStatisticsActivity.class).isFinishing());
    }

    /** The cycle from the chosen start day, its overtime by multiple, and the arrows stepping cycles. */
    @Test
    public void theCyclesOvertimeIsSummedByMultiple() throws Exception {
        Activity stats = statistics(1);
        View overtime = tab(stats, 0);
        LocalDate begin = today.withDayOfMonth(5);
        // 387.50 = 187.50 (2.5 h at 1.5 times) + 200.00 (2 h at 2 times). The record on the 3rd
        // lies before the cycle's start, so the total is 2 days and 4.5 h.
        assertEquals(span(begin) + " 387.50 已加班2天/4.5小时", text(stats, R.id.tv_calendar) + " " + line(overtime, R.id.tv_money, R.id.tv_day_hour));
        RecyclerView rows = overtime.findViewById(R.id.recyclerView);
        // There is one row per multiple, each giving the hourly rate, the amount earned and the
        // hours.
        assertEquals("1.50 75.00元/小时 ¥ 187.50 2.5小时", line(row(rows, 0), R.id.tv_ratio, R.id.tv_money_hour, R.id.tv_money, R.id.tv_hour));
        assertEquals("2.00 100.00元/小时 ¥ 200.00 2.0小时", line(row(rows, 1), R.id.tv_ratio, R.id.tv_money_hour, R.id.tv_money, R.id.tv_hour));
        screenshot(stats, "statistics_overtime");
        stats.findViewById(R.id.iv_calendar_left).performClick();
        // The previous cycle holds the 60-minute record from the 3rd: one day, 1.0 hour.
        waitFor(() -> text(stats, R.id.tv_day_hour).equals("已加班1天/1.0小时"));
        assertEquals(span(begin.minusMonths(1)), text(stats, R.id.tv_calendar));
        stats.findViewById(R.id.iv_calendar_right).performClick();
        waitFor(() -> text(stats, R.id.tv_day_hour).equals("已加班2天/4.5小时"));
    }

    /** Allowances are ticked, added, renamed and saved for the month, given amounts, and summed. */
    @Test
    public void allowancesAndInsuranceShowInTheWageBreakdown() throws Exception {
        Activity stats = statistics(1);
        View wages = wages(stats);
        // 9087.50 = 8700.00 + 387.50 before deductions; the −50.00 leave deduction brings the
        // total to 9037.50.
        assertEquals("9037.50 9087.50 8700.00 387.50 +0.00 -50.00 -0.00", line(wages, R.id.tv_money, R.id.cb_normal_money, R.id.tv_money_default,
                R.id.tv_money_work, R.id.cb_subsidy_money, R.id.cb_deduct_money, R.id.cb_other_money));
        RecyclerView deductions = wages.findViewById(R.id.rv_deduct);
        // The leave deduction is the 60-minute leave at 50.00 an hour.
        assertEquals("请假扣款 -50.00", line(row(deductions, 0), R.id.tv_statistics_name, R.id.tv_statistics_money));
        row(deductions, 0).performClick();
        // Tapping the leave deduction opens no screen.
        assertTrue(shadowOf(stats).getNextStartedActivity() == null);

        wages.findViewById(R.id.tv_subsidy_add).performClick();
        Activity items = next(stats);
        RecyclerView list = items.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter() != null);
        idle();
        // The list is titled 编辑补贴, starts with 餐补 and holds five items.
        assertEquals("编辑补贴 餐补 5", title(items) + " " + text(row(list, 0), R.id.tv_title_name) + " " + list.getAdapter().getItemCount());
        // 餐补 is ticked, so it is among the items saved below.
        row(list, 0).findViewById(R.id.iv_select).performClick();
        items.findViewById(R.id.tv_add).performClick();
        name("自定义补贴项目", "夜班补贴");
        // The added item makes six rows.
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        idle();
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        row(list, 5).findViewById(R.id.tv_title_name).performClick();
        // Tapping an item's name opens the rename dialog, pre-filled with that name.
        assertEquals("夜班补贴", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).getText().toString());
        name("修改自定义补贴项目", "夜宵补贴");
        waitFor(() -> text(row(list, 5), R.id.tv_title_name).equals("夜宵补贴"));
        screenshot(items, "month_statistics_list");
        withText(items.getWindow().getDecorView(), "保存").performClick();
        waitFor(items::isFinishing);
        RecyclerView allowances = wages.findViewById(R.id.rv_subsidy);
        // After saving, the allowance list has two rows, with 餐补 first.
        waitFor(() -> allowances.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("餐补 +0.00", line(row(allowances, 0), R.id.tv_statistics_name, R.id.tv_statistics_money));
        // The renamed title is stored as the last item.
        assertEquals("夜宵补贴", backend.db.getJSONArray("items").getJSONObject(backend.db.getJSONArray("items").size() - 1).getString("title"));

        row(allowances, 1).performClick();
        Activity edit = next(stats);
        // The edit screen's title is 编辑 plus the item name, the unit is 元/月, and the amount starts
        // at 0.00.
        assertEquals("编辑夜宵补贴 夜宵补贴(元/月) 0.00", title(edit) + " " + text(edit, R.id.tv_statistics_name) + " " + text(edit, R.id.et_statistics_money));
        type(edit, "300");
        waitFor(() -> text(wages, R.id.cb_subsidy_money).equals("+300.00"));
        screenshot(edit, "edit_month_statistics");
        wages.findViewById(R.id.tv_money_shebao).performClick();
        type(next(stats), "500.5");
        waitFor(() -> text(wages, R.id.tv_money_shebao).equals("-500.50"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // 9037.50 + 300.00 − 500.50 = 8837.00; the other-deductions total shows the social
        // insurance amount.
        assertEquals("8837.00 -500.50", line(wages, R.id.tv_money, R.id.cb_other_money));
        screenshot(stats, "statistics_wages");
    }

    /** Last month's deductions are imported and one is removed; the leave deduction stays and its name is refused. */
    @Test
    public void lastMonthsDeductionsAreImportedAndOneRemoved() throws Exception {
        Activity stats = statistics(1);
        // Finds the 迟到扣款 item among the backend's items; get() throws if there is none.
        JSONObject late = backend.db.getJSONArray("items").stream().map(JSONObject.class::cast).filter(i -> "迟到扣款".equals(i.get("title"))).findFirst().get();
        // A deduction row for last month. substring(0, 7) keeps the yyyy-MM part of the date.
        backend.add("rows", new JSONObject().fluentPut("userId", user).fluentPut("kind", "koukuan").fluentPut("month", today.minusMonths(1).toString().substring(0, 7))
                .fluentPut("itemId", late.get("id")).fluentPut("money", 20.0));
        View wages = wages(stats);
        RecyclerView deductions = wages.findViewById(R.id.rv_deduct);
        row(deductions, 0).performLongClick();
        // Long-pressing the leave deduction brings up no dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null);
        wages.findViewById(R.id.tv_import_data).performClick();
        confirm();
        // The imported 20.00 plus the 50.00 leave deduction gives −70.00.
        waitFor(() -> text(wages, R.id.cb_deduct_money).equals("-70.00"));
        idle();
        // The imported row is listed first.
        assertEquals("迟到扣款 -20.00", line(row(deductions, 0), R.id.tv_statistics_name, R.id.tv_statistics_money));
        row(deductions, 0).performLongClick();
        confirm();
        waitFor(() -> text(wages, R.id.cb_deduct_money).equals("-50.00"));
        // After the removal a single row remains in the backend.
        assertEquals(1, backend.db.getJSONArray("rows").size());

        wages.findViewById(R.id.tv_deduct_add).performClick();
        Activity items = next(stats);
        waitFor(() -> ((RecyclerView) items.findViewById(R.id.recyclerView)).getAdapter() != null);
        items.findViewById(R.id.tv_add).performClick();
        name("自定义扣款项目", "请假扣款");
        // A name that already exists is refused.
        assertEquals("数据已存在", ShadowToast.getTextOfLatestToast());
        withText(items.getWindow().getDecorView(), "保存").performClick();
        // Saving with no item selected is refused.
        assertEquals("请选择项目", ShadowToast.getTextOfLatestToast());
        // No deduction item was added, so there are still three.
        assertEquals(3, backend.db.getJSONArray("items").stream().filter(i -> "koukuan".equals(((JSONObject) i).get("kind"))).count());
    }

    /** Wages (hourly 50), overtime (with a shift, a remark and a note) and leave this month, a holiday, two leaves the month before; opens the calendar. */
    private Activity calendar() throws Exception {
        prepare(days[0], days[1]);
        // A note on days[0], shown as the 记 dot in that cell.
        JSONObject note = new JSONObject().fluentPut("userId", user).fluentPut("date", today.withDayOfMonth(days[0]).toString())
                .fluentPut("content", "记事").fluentPut("important", "0").fluentPut("images", new JSONArray());
        backend.add("notes", note);
        // Holidays are keyed by "MM-dd" and map to the name shown in the cell.
        backend.db.getJSONObject("holidays").put(String.format("%02d-%02d", today.getMonthValue(), days[2]), "测试节");
        // Two 30-minute leaves on the 15th and 16th of last month, listed when the details page
        // back.
        record(2, today.minusMonths(1).withDayOfMonth(15), 30, 1, null);
        record(2, today.minusMonths(1).withDayOfMonth(16), 30, 1, null);
        MainActivity main = start(MainActivity.class);
        home(main).findViewById(R.id.ll_open_calender).performClick();
        Activity calendar = next(main);
        // Waits for this month's 2.5 hours, then idles so the grid is bound.
        waitFor(() -> text(calendar, R.id.tv_work_hour).equals("加班2.5小时"));
        idle();
        return calendar;
    }

    /** A double tap on 统计 opens two screens, the first paused before the second is created, and the second shows the cycle. */
    @Test
    public void aDoubleTapOnStatisticsOpensTwoScreens() throws Exception {
        Activity stats = statistics(2);
        // The second screen shows the same cycle and totals as a single tap would.
        assertEquals(span(today.withDayOfMonth(5)) + " 387.50 已加班2天/4.5小时", text(stats, R.id.tv_calendar) + " " + line(tab(stats, 0), R.id.tv_money, R.id.tv_day_hour));
    }

    /**
     * Wages and the cycle starting on the 5th; overtime on the 6th (1.5x) and 20th (2x), before the cycle on the 3rd, leave on the 10th.
     * Taps 统计 the times given and opens the screens started, each paused as the next comes in front; returns the last.
     */
    private Activity statistics(int taps) throws Exception {
        prepare(6, 10);
        // The cycle at index 4, which starts on the 5th.
        backend.db.getJSONArray("users").getJSONObject(0).put("cycleId", backend.db.getJSONArray("cycles").getJSONObject(4).get("id"));
        record(1, today.withDayOfMonth(20), 120, 2, null);
        record(1, today.withDayOfMonth(3), 60, 2, null);
        MainActivity main = start(MainActivity.class);
        for (int i = 0; i < taps; i++) home(main).findViewById(R.id.ll_open_statistics).performClick();
        Activity opened = next(main);
        // Every screen but the last is paused before the next one is taken.
        for (int i = 1; i < taps; i++) {
            pause(opened);
            opened = next(main);
        }
        Activity stats = opened;
        // Waits for the cycle's two overtime days, then idles two seconds so both tabs settle.
        waitFor(() -> text(stats, R.id.tv_day_hour).startsWith("已加班2天"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return stats;
    }

    private void prepare(int overtimeDay, int leaveDay) {
        user = signIn().id;
        backend.add("wages", new JSONObject().fluentPut("userId", user).fluentPut("date", "2000-01-01").fluentPut("basePay", 8700.0).fluentPut("hourPay", 50.0)
                .fluentPut("tiers", JSON.parseArray("[{\"multiple\":1.5,\"hourpay\":75},{\"multiple\":2,\"hourpay\":100},{\"multiple\":3,\"hourpay\":150}]")));
        // The shift 早班 is set on the object backend.add returned.
        record(1, today.withDayOfMonth(overtimeDay), 150, 1.5, "赶工").put("shift", "早班");
        // 60 minutes of leave at 1.0 times, deducted as 50.00.
        record(2, today.withDayOfMonth(leaveDay), 60, 1, null);
    }

    private JSONObject record(int kind, LocalDate date, int minutes, double multiple, String remark) {
        return backend.add("overtime", new JSONObject().fluentPut("userId", user).fluentPut("kind", kind).fluentPut("date", date.toString())
                .fluentPut("costTime", minutes).fluentPut("multiple", multiple).fluentPut("remark", remark));
    }

    private static final DateTimeFormatter MD = DateTimeFormatter.ofPattern("MM.dd");

    private String span(LocalDate begin) {
        // One month less a day: from the 5th to the 4th of the next month.
        LocalDate end = begin.plusMonths(1).minusDays(1);
        DateTimeFormatter full = DateTimeFormatter.ofPattern("yyyy.MM.dd");
        // Each end shows its year only when that year differs from today's; otherwise it is MM.dd.
        return begin.format(begin.getYear() == today.getYear() ? MD : full) + "-" + end.format(end.getYear() == today.getYear() ? MD : full);
    }

    /** A grid cell: its colour (T today, H holiday, R rest day, W workday), day text, shift icon, note dot, overtime and leave. */
    private String cell(View cell) {
        int color = ((ColorDrawable) cell.findViewById(R.id.rl_calendar).getBackground()).getColor();
        String kind = "";
        int[] colors = {R.color.colorCalendarToday, R.color.colorCalendarHoliday, R.color.colorCalendarRestDay, R.color.colorCalendarWorkDay};
        // Checks the four colours in turn; the last match wins, and no match leaves an empty
        // prefix.
        for (int i = 0; i < 4; i++) kind = color == ContextCompat.getColor(app, colors[i]) ? "THRW".substring(i, i + 1) : kind;
        return kind + text(cell, R.id.tv_calendar) + (shown(cell, R.id.iv_shift) ? "班" : "") + (shown(cell, R.id.iv_record) ? "记" : "")
                + (shown(cell, R.id.tv_work_time) ? text(cell, R.id.tv_work_time) : "") + (shown(cell, R.id.tv_rest_time) ? text(cell, R.id.tv_rest_time) : "");
    }

    /** The days a month grid shows, in grid order. */
    private static String shownDays(RecyclerView grid) {
        StringBuilder shown = new StringBuilder();
        // Walks the attached children rather than the adapter items, so only laid-out cells count.
        // Hidden cells and cells with an empty day are skipped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (cell.getVisibility() == View.VISIBLE && !text(cell, R.id.tv_solar).isEmpty()) shown.append(shown.length() > 0 ? " " : "").append(text(cell, R.id.tv_solar));
        }
        return shown.toString();
    }

    private static String monthDays(int days) {
        return IntStream.rangeClosed(1, days).mapToObj(String::valueOf).collect(Collectors.joining(" "));
    }

    private static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The calendar's page in view. */
    private static View page(Activity calendar) {
        ViewPager pager = calendar.findViewById(R.id.viewPager);
        // The ZmStatePagerAdapter's fragment for the current item.
        return ((ZmStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    private static RecyclerView list(Activity activity, int tab) {
        // The first RecyclerView found under that tab's view.
        return find(tab(activity, tab), RecyclerView.class);
    }

    /** The wage tab, shown, with its answer. */
    private View wages(Activity stats) throws Exception {
        ((ViewPager) stats.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Idles two seconds so the tab's answer is in before the tab is read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return tab(stats, 1);
    }

    private static View tab(Activity activity, int position) {
        // Tabs are taken by their position in the fragment manager's list.
        return ((FragmentActivity) activity).getSupportFragmentManager().getFragments().get(position).getView();
    }

    private static String title(Activity activity) {
        // Reads the title from the screen's DefaultTitlebar.
        return find(activity.getWindow().getDecorView(), DefaultTitlebar.class).tv_title.getText().toString();
    }

    /** Types the name into the add/rename dialog, which must carry the title, and confirms. */
    private void name(String title, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.tv_hint_confirm).performClick();
        assertFalse(dialog.isShowing());
    }

    /** Types the amount on the screen's keyboard over the shown one, then presses done. */
    private static void type(Activity activity, String amount) {
        ((EditText) activity.findViewById(R.id.et_statistics_money)).getText().clear();
        // Like OvertimeTest's type: 完 is the done key, and each character is pressed by its label
        // on mSystemKeyboard.
        for (String key : (amount + "完").split("")) withText(activity.findViewById(R.id.mSystemKeyboard), key).performClick();
    }

    private static String line(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        // Joins the texts of the given views in order, separated by single spaces.
        for (int id : ids) texts.append(texts.length() > 0 ? " " : "").append(text(root, id));
        return texts.toString();
    }
}
