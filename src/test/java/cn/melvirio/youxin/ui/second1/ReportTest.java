/*
 * Seeds six records over this month and last, opens the report page of tab 2, and checks its
 * totals, pie, per-category rows, month strip, date range picker and search against those sums.
 * The pie and the calendars are checked by drawing each view into a bitmap and scanning its
 * pixels, so these checks depend on the layout fixed by the w360dp-h760dp qualifiers. openReport
 * must run first in each test, because it sets main and report, which every other step uses.
 */
package cn.melvirio.youxin.ui.second1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.necer.utils.Util;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.ui.second1.activity.JiZhangDetailActivity;
import cn.melvirio.youxin.ui.second1.activity.SearchActivity;
import cn.melvirio.youxin.ui.second1.activity.TimeQuantumActivity;

/** The report page of tab 2 (months, switches, pie, rows), its date range and its search. */
@Config(qualifiers = "w360dp-h760dp")
public class ReportTest extends AppTestCase {
    /**
     * first is the 1st of this month, and lastMonth is the 15th of the previous month. The seeds
     * then give this month an income of 300 + 100 = 400 and an expense of 60 + 20 = 80, and last
     * month 200 and 50.
     */
    private final LocalDate today = new LocalDate(), first = today.withDayOfMonth(1), lastMonth = today.minusMonths(1).withDayOfMonth(15);
    private MainActivity main;
    private View report;

    /** This month's totals, pie and rows; a row opens its type's entries; the strip swiped to last month; the switches. */
    @Test
    public void theReportShowsAMonthByCategoryAndSwitchesMonthAndView() throws Exception {
        openReport();
        RecyclerView list = find(report, RecyclerView.class);
        assertEquals("400.00", text(report, R.id.tv_income_num));
        assertEquals("80.00", text(report, R.id.tv_out_go_num));
        // The balance is 400 − 80 = 320.
        assertEquals("320.00", text(report, R.id.tv_cash_num));
        View pie = report.findViewById(R.id.mPieChart);
        // The report opens on income, so only income slices are drawn.
        assertTrue(drawn(pie, color("工资")) && drawn(pie, color("奖金")) && !drawn(pie, color("餐饮")));
        View row = row(find(list, "工资"));
        // 300 of 400 is 75.00%.
        assertEquals("75.00%", text(row, R.id.tv_percentage));
        assertEquals("300.00", text(row, R.id.tv_money));
        assertEquals("25.00%", text(row(find(list, "奖金")), R.id.tv_percentage));
        ViewGroup strip = report.findViewById(R.id.mTab);
        // The strip holds six month labels; the current month, at index 2, is coloured #D35400.
        assertEquals(6, strip.getChildCount());
        assertEquals(month(lastMonth), ((TextView) strip.getChildAt(1)).getText().toString());
        assertEquals(Color.parseColor("#D35400"), ((TextView) strip.getChildAt(2)).getCurrentTextColor());
        screenshot(main, "report");

        // A row opens every entry of its type for the month, so the bonus entry of 100 is listed
        // beside the 300 salary.
        row.performClick();
        JiZhangDetailActivity detail = (JiZhangDetailActivity) next(main);
        RecyclerView entries = find(detail.findViewById(R.id.fl_container), RecyclerView.class);
        waitFor(() -> entries.getAdapter().getItemCount() == 2);
        layout(detail);
        assertNotNull(find(entries, "+300.00"));
        assertNotNull(find(entries, "+100.00"));

        View scroll = report.findViewById(R.id.mTabSc);
        // A synthetic drag of 11 events 50 ms apart, moving right from x = 50 to x = 250 at y =
        // 10: one down, nine moves and one up.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 50 + i * 20, 10, 0));
        }
        // Runs a second of delayed work so the scroll settles and selects the earlier month.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        waitFor(() -> text(report, R.id.tv_income_num).equals("200.00"));
        assertEquals("50.00", text(report, R.id.tv_out_go_num));
        assertEquals(Color.parseColor("#D35400"), ((TextView) strip.getChildAt(1)).getCurrentTextColor());
        // The salary is last month's only income, so it makes up 100.00%.
        assertEquals("100.00%", text(row(find(list, "工资")), R.id.tv_percentage));

        report.findViewById(R.id.ll_outgo).performClick();
        layout(main);
        assertNotNull(find(list, "餐饮"));
        assertTrue(drawn(pie, color("餐饮")) && !drawn(pie, color("工资")));
        report.findViewById(R.id.ll_cash).performClick();
        layout(main);
        // The balance view puts 200 − 50 = 150.00 in the centre, lists no category rows, and draws
        // the pie in the green and red colours.
        assertEquals("150.00", text(report, R.id.tv_center_info));
        assertNull(find(list, "餐饮"));
        assertTrue(drawn(pie, Color.parseColor("#3ba34a")) && drawn(pie, Color.parseColor("#f24445")));
        assertTrue(holeClear(pie));
        screenshot(main, "report_balance");
    }

    /** The range picker marks days with entries, takes a reversed pair of taps; the report shows the range, then the month again. */
    @Test
    public void aDateRangeIsPickedAndCleared() throws Exception {
        openReport();
        report.findViewById(R.id.rl_select_time).performClick();
        // Peeking keeps the intent, which receiveResult needs later, before next takes the started
        // activity.
        Intent started = shadowOf(main).peekNextStartedActivity();
        TimeQuantumActivity picker = (TimeQuantumActivity) next(main);
        View calendar = picker.findViewById(R.id.mCalendar);
        // none is a day of this month with no entry: the 2nd, or the 3rd when today is the 2nd.
        LocalDate none = today.getDayOfMonth() == 2 ? today.plusDays(1) : first.plusDays(1);
        waitFor(() -> marked(calendar, today));
        assertFalse(marked(calendar, none));
        // the picker's day numbers are set to 12sp: about 9sp high, where the painter's default 16sp stands 12sp high
        assertTrue(numberHeight(calendar, none) < Util.sp2px(picker, 11));
        // The later day is tapped first and the earlier one second; the range still comes out as
        // start~today.
        tapDay(calendar, today);
        picker.findViewById(R.id.iv_calendar_left).performClick();
        waitFor(() -> marked(calendar, lastMonth));
        // start is the 10th of last month, five days before lastMonth, so the range holds last
        // month's records and every record of this month.
        LocalDate start = lastMonth.minusDays(5);
        tapDay(calendar, start);
        layout(picker);
        screenshot(picker, "time_quantum");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(picker.isFinishing());
        // The picker's result is handed to main by hand.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        assertEquals(start + "~" + today, text(report, R.id.tv_date));
        // Over the range, income is 400 + 200 = 600 and expense is 80 + 50 = 130.
        waitFor(() -> text(report, R.id.tv_income_num).equals("600.00"));
        assertEquals("130.00", text(report, R.id.tv_out_go_num));
        layout(main);
        screenshot(main, "report_range");

        // Clearing the range brings back the month's totals and the month strip.
        report.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> text(report, R.id.tv_income_num).equals("400.00"));
        assertTrue(report.findViewById(R.id.mTabSc).isShown());
    }

    /** The search lists the month's entries whose title or remark hold the words. */
    @Test
    public void theSearchListsTheEntriesHoldingTheWords() throws Exception {
        openReport();
        report.findViewById(R.id.rl_search).performClick();
        SearchActivity search = (SearchActivity) next(main);
        RecyclerView list = find(search.getWindow().getDecorView(), RecyclerView.class);
        // Four entries are listed: this month's, without last month's two.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        EditText field = find(search.getWindow().getDecorView(), EditText.class);
        // "餐" matches only the title 餐饮 among this month's entries, whose amount is 60.
        field.setText("餐");
        layout(search);
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "-60.00"));
        // "加班" matches the remark "加班费" of the 300 salary.
        field.setText("加班");
        layout(search);
        screenshot(search, "search");
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(find(list, "+300.00"));
    }

    /** Signs in with records this month and last, starts the app and turns tab 2 to its report page. */
    private void openReport() throws Exception {
        // The signed-in user's id becomes the userId of every seeded record.
        String uid = signIn().id;
        record(uid, "工资", 300, "加班费", today);
        record(uid, "奖金", 100, "", first);
        record(uid, "餐饮", 60, "午饭", today);
        record(uid, "交通", 20, "", first);
        record(uid, "工资", 200, "", lastMonth);
        record(uid, "餐饮", 50, "晚饭", lastMonth);
        main = start(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPager);
        ((View) find(main.findViewById(R.id.tabLayout), "报表").getParent()).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        // The fragment's view scopes later lookups to the report page, not the whole activity.
        report = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor(() -> text(report, R.id.tv_income_num).equals("400.00"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        layout(main);
    }

    private void record(String uid, String title, double money, String remark, LocalDate date) {
        JSONObject c = category(title);
        // Each record copies its category's id, icon, colour and type, so the report groups and
        // colours it like an entry saved through the app.
        backend.add("records", new JSONObject().fluentPut("userId", uid).fluentPut("categoryId", c.get("id")).fluentPut("title", title)
                .fluentPut("inco", c.get("inco")).fluentPut("color", c.get("color")).fluentPut("type", c.get("type"))
                .fluentPut("money", money).fluentPut("remark", remark).fluentPut("date", date.toString()));
    }

    private int color(String title) {
        return Color.parseColor(category(title).getString("color"));
    }

    /**
     * Uses the same unpadded year-month form as the strip's labels.
     */
    private static String month(LocalDate d) {
        return d.getYear() + "年" + d.getMonthOfYear() + "月";
    }

    /** Whether the view draws a pixel of the colour (a pie slice). */
    private static boolean drawn(View v, int color) {
        // Needs at least one pixel of exactly this colour; blended edge pixels never match.
        Bitmap bitmap = draw(v);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) return true;
            }
        }
        return false;
    }

    /** Whether the ring's hole is white between the centre text and the ring, so no value line crosses it. */
    private static boolean holeClear(View pie) {
        Bitmap bitmap = draw(pie);
        // The scan starts at the centre and walks right; a pixel whose red equals its blue counts
        // as white or grey text.
        int cx = bitmap.getWidth() / 2, cy = bitmap.getHeight() / 2, hole = 0;
        // out from the centre, past the white and the grey text, to the first pixel of a slice's colour
        while (Color.red(bitmap.getPixel(cx + hole, cy)) == Color.blue(bitmap.getPixel(cx + hole, cy))) hole++;
        // Only the band between 70% and 95% of the hole's radius must be white. For a hole of 100
        // px that is distances 70 to 95, which leaves out both the centre text and the ring's
        // edge.
        for (int x = cx - hole; x < cx + hole; x++) {
            for (int y = cy - hole; y < cy + hole; y++) {
                double distance = Math.hypot(x - cx, y - cy);
                if (distance > hole * 0.7 && distance < hole * 0.95 && bitmap.getPixel(x, y) != Color.WHITE) return false;
            }
        }
        return true;
    }

    /** The height in pixels of the day's number in its cell: the rows holding its grey pixels (the calendar's ground is transparent). */
    private static int numberHeight(View calendar, LocalDate day) {
        Bitmap bitmap = draw(calendar);
        // cell gives a row-major index into 7 columns and 6 rows; index 10, for example, is column
        // 3 of row 1.
        int i = cell(day), w = bitmap.getWidth() / 7, h = bitmap.getHeight() / 6, top = Integer.MAX_VALUE, bottom = -1;
        for (int x = i % 7 * w; x < (i % 7 + 1) * w; x++) {
            for (int y = i / 7 * h; y < (i / 7 + 1) * h; y++) {
                int pixel = bitmap.getPixel(x, y);
                // Grey means opaque, with equal red, green and blue, so the coloured marks and the
                // transparent ground are skipped.
                if (Color.alpha(pixel) > 0 && Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel)) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        return bottom - top + 1;
    }

    /** Whether the day's cell of the calendar (7 x 6, Sunday first) holds a red mark. */
    private static boolean marked(View calendar, LocalDate day) {
        // Pure-red pixels with small blending are accepted: red above 230, green and blue below
        // 40.
        return marked(calendar, day, pixel -> Color.red(pixel) > 230 && Color.green(pixel) < 40 && Color.blue(pixel) < 40);
    }
}
