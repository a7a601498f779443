/*
 * Drives the bookkeeping screens end to end under Robolectric against a backend whose "records",
 * "categories" and "templates" collections each test seeds or reads through backend.add and
 * backend.db after signIn. Each test starts an activity, clicks views by id or by their visible
 * text, waits with waitFor for the asynchronous loads and saves, then checks both the screen text
 * and the stored JSON. The private helpers share the keypad handling: enter chains the add button,
 * the keypad, the remark and the confirm key into one saved record of today, while type and key
 * press keys by their label. Screenshots are taken only after the views have settled.
 */
package cn.melvirio.youxin.ui.second1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.joda.time.LocalDate;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.ui.second1.activity.AddIncomeCategoryActivity;
import cn.melvirio.youxin.ui.second1.activity.CalendarActivity;
import cn.melvirio.youxin.ui.second1.activity.JiZhangActivity;
import cn.melvirio.youxin.ui.second1.activity.JiZhangDetailActivity;

/** The ledger, entering and editing records on the keypad, categories, the calendar and the day detail. */
public class LedgerTest extends AppTestCase {

    /** The first category preselected, amounts refused, an expression, a date and a remark saved; the ledger reloads. */
    @Test
    public void anEntryTypedOnTheKeypadIsSavedAndTheLedgerShowsItsMonthAndDay() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // The empty-ledger message shows before any record exists, so waiting for it means the
        // first load has finished.
        waitFor(() -> main.findViewById(R.id.tv_jizhang_msg).isShown());
        screenshot(main, "ledger_empty");
        main.findViewById(R.id.iv_add_jizhang).performClick();
        JiZhangActivity jz = (JiZhangActivity) next(main);
        // The entry screen opens on the expense tab with a category preselected, so the title
        // shows that name once the categories have loaded.
        waitFor(() -> title(jz).equals("餐饮"));
        // The title strip takes the picked category's colour, parsed from the colour string stored
        // with the category.
        assertEquals(Color.parseColor(category("餐饮").getString("color")), ((ColorDrawable) jz.findViewById(R.id.ll_title).getBackground()).getColor());
        // Confirming with nothing typed is refused with a toast, and the screen stays open.
        key(jz, "确定").performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        key(jz, "0").performClick();
        key(jz, "确定").performClick();
        // A lone 0 gets a different toast from an empty amount, so empty and zero are checked
        // separately.
        assertEquals("输入金额的金额不能为0", ShadowToast.getTextOfLatestToast());
        // Deleting the 0 leaves the amount empty again before the income entry is typed.
        key(jz, "删除").performClick();

        // Switching to income reloads the grid and preselects that tab's first category, so the
        // title changes.
        jz.findViewById(R.id.ll_income).performClick();
        waitFor(() -> title(jz).equals("工资"));
        tap(jz.findViewById(R.id.recyclerView), "奖金");
        assertEquals("奖金", title(jz));
        // Keys are pressed one character at a time. The field keeps the expression, and the result
        // view shows its value: 12 + 3.5 = 15.5, then minus 0.5 gives 15, shown with two decimals
        // as "15.00".
        type(jz, "12+3.5-0.5");
        assertEquals("12+3.5-0.5", text(jz, R.id.et_jizhang));
        assertEquals("15.00", text(jz, R.id.tv_result));
        // A date one month back puts this record in a second month group of the ledger, which is
        // checked at the end.
        LocalDate lastMonth = new LocalDate().minusMonths(1);
        key(jz, "日期").performClick();
        pickDate(lastMonth);
        ((EditText) jz.findViewById(R.id.et_remark)).setText("年终");
        screenshot(jz, "jizhang_typed");
        // Confirming saves and closes the screen, so waiting for isFinishing makes sure the save
        // is done before the backend is read.
        key(jz, "确定").performClick();
        waitFor(jz::isFinishing);
        // Only one record exists at this point, so index 0 is the bonus entry.
        JSONObject saved = records().getJSONObject(0);
        assertEquals(category("奖金").getString("id"), saved.getString("categoryId"));
        // Income records carry type 1. Expense categories carry type 2, as the category added in
        // the third test shows.
        assertEquals(1, saved.getIntValue("type"));
        // The evaluated result, 15, is stored, not the typed expression.
        assertEquals(15.0, saved.getDoubleValue("money"), 0);
        // The date is stored in the ISO form that LocalDate.toString gives, yyyy-MM-dd.
        assertEquals(lastMonth.toString(), saved.getString("date"));
        assertEquals("年终", saved.getString("remark"));

        // This adds an expense of 8 today on the preselected category, beside last month's income.
        enter(main, false, "8", "");
        // The header totals cover only the current month: the 15.00 income belongs to last month,
        // so income stays 0.00 and expense shows 8.00.
        waitFor(() -> text(main, R.id.tv_month_out_money).equals("8.00"));
        RecyclerView months = main.findViewById(R.id.mRecyclerView);
        layout(main);
        screenshot(main, "ledger");
        assertFalse(main.findViewById(R.id.tv_jizhang_msg).isShown());
        // Two month groups appear: this month with today's expense, and last month with the bonus.
        assertEquals(2, months.getAdapter().getItemCount());
        assertEquals("0.00", text(main, R.id.tv_month_in_money));
        assertEquals(new LocalDate().getMonthOfYear() + "月支出", text(main, R.id.tv_month_out));
        // Today's day row is labelled "今天" instead of its date, and its expense is prefixed with
        // "- ".
        assertEquals("- 8.00", text(row(find(months.getChildAt(0), "今天")), R.id.tv_dayZhichu));
        // Other days are labelled with their ISO date, and their income is prefixed with "+ ".
        assertEquals("+ 15.00", text(row(find(months.getChildAt(1), lastMonth.toString())), R.id.tv_dayShouru));
    }

    /** A ledger day lists its entries; one is deleted after the confirm, the other edited (its tabs load their categories). */
    @Test
    public void aDayOpensItsEntriesWhichCanBeDeletedOrEdited() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        // An income of 20 and an expense of 8, both dated today, so one day row holds both.
        enter(main, true, "20", "工资到账");
        enter(main, false, "8", "午饭");
        waitFor(() -> text(main, R.id.tv_month_out_money).equals("8.00"));
        layout(main);
        tap(main.findViewById(R.id.mRecyclerView), "今天");
        JiZhangDetailActivity detail = (JiZhangDetailActivity) next(main);
        // The list is found by its type inside the fragment container, not by an id.
        RecyclerView list = find(detail.findViewById(R.id.fl_container), RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        layout(detail);
        screenshot(detail, "jizhang_detail");
        // Entries are told apart by their signed amount; the detail writes "-8.00" without the
        // space the ledger uses.
        View expense = row(find(list, "-8.00"));
        assertEquals("餐饮", text(expense, R.id.tv_title));
        assertEquals("备注：午饭", text(expense, R.id.tv_remark));
        assertEquals("记账日期：" + new LocalDate(), text(expense, R.id.tv_date));
        find(expense, "删除").performClick();
        // Delete asks for confirmation first, and only the dialog's positive button removes the
        // record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One delete updates both the detail list and the ledger's month expense, which drops from
        // 8.00 to 0.00.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && text(main, R.id.tv_month_out_money).equals("0.00"));
        assertEquals(1, records().size());
        layout(detail);

        find(row(find(list, "+20.00")), "编辑").performClick();
        JiZhangActivity jz = (JiZhangActivity) next(detail);
        waitFor(() -> title(jz).equals("工资"));
        // Editing an income record opens on the income tab, with its underline shown.
        assertTrue(jz.findViewById(R.id.line_income).isShown());
        // The amount is prefilled with two decimals, so "20.00" has five characters to clear.
        assertEquals("20.00", text(jz, R.id.et_jizhang));
        assertEquals("工资到账", text(jz, R.id.et_remark));
        screenshot(jz, "jizhang_edit");
        // Switching tabs and back reloads each tab and reselects its first category, so the bonus
        // has to be picked again afterwards.
        jz.findViewById(R.id.ll_zhichu).performClick();
        waitFor(() -> title(jz).equals("餐饮"));
        jz.findViewById(R.id.ll_income).performClick();
        waitFor(() -> title(jz).equals("工资"));
        tap(jz.findViewById(R.id.recyclerView), "奖金");
        // Five presses of delete clear the five characters of "20.00" before the new amount is
        // typed.
        for (int i = 0; i < 5; i++) key(jz, "删除").performClick();
        type(jz, "25");
        key(jz, "确定").performClick();
        waitFor(jz::isFinishing);
        // There is still a single record, so an edit updates the record in place instead of adding
        // one.
        JSONObject edited = records().getJSONObject(0);
        assertEquals(category("奖金").getString("id"), edited.getString("categoryId"));
        assertEquals(25.0, edited.getDoubleValue("money"), 0);
        // The date is left unchanged, so it stays today.
        assertEquals(new LocalDate().toString(), edited.getString("date"));
        // Lays the list out again until it rebinds with the edited amount.
        waitFor(() -> {
            layout(detail);
            return find(list, "+25.00") != null;
        });
    }

    /** A category made from a template (a used or empty name refused; beside a group without templates), then deleted in edit mode. */
    @Test
    public void aCustomCategoryIsAddedFromATemplateAndDeletedInEditMode() throws Exception {
        signIn();
        // Adds an expense template group that has no content, which the picker must show beside
        // the seeded groups.
        backend.add("templates", new JSONObject().fluentPut("type", 2).fluentPut("oneLevel", "其他"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.iv_add_jizhang).performClick();
        JiZhangActivity jz = (JiZhangActivity) next(main);
        waitFor(() -> title(jz).equals("餐饮"));
        layout(jz);
        RecyclerView grid = jz.findViewById(R.id.recyclerView);
        // The grid ends with an add tile after the categories.
        tap(grid, "添加");
        AddIncomeCategoryActivity add = (AddIncomeCategoryActivity) next(jz);
        EditText name = add.findViewById(R.id.et_name);
        // The add screen fills the name with its first template's name once the templates have
        // loaded.
        waitFor(() -> name.getText().toString().equals("早餐"));
        layout(add);
        screenshot(add, "add_category");
        // Tapping a template copies its name into the field.
        tap(add.findViewById(R.id.fl_fragment), "水果");
        assertEquals("水果", name.getText().toString());
        name.setText("餐饮");
        add.findViewById(R.id.tv_submit).performClick();
        // A name equal to an existing category of the user is refused.
        assertEquals("不可添加同名的收支类别", ShadowToast.getTextOfLatestToast());
        name.setText("");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        name.setText("夜宵");
        add.findViewById(R.id.tv_submit).performClick();
        waitFor(add::isFinishing);
        JSONObject added = category("夜宵");
        assertEquals(2, added.getIntValue("type"));
        assertEquals("", added.getString("levelId"));
        // The stored icon is compared with one fixed entry of the backend's templates, so changing
        // that seed data changes this index.
        assertEquals(backend.db.getJSONArray("templates").getJSONObject(1).getJSONArray("content").getJSONObject(3).getString("inco"), added.getString("inco"));

        // The entry screen reloads its grid when it is shown again, so the new tile appears only
        // after a few layouts.
        waitFor(() -> {
            layout(jz);
            return find(grid, "夜宵") != null;
        });
        // Back is pressed here but does not close the entry screen.
        jz.onBackPressed();
        assertFalse(jz.isFinishing());
        // The remove tile puts the grid into edit mode, and its tile then reads "完成".
        tap(grid, "减少");
        layout(jz);
        screenshot(jz, "jizhang_categories_edit");
        assertNotNull(find(grid, "完成"));
        // 餐饮 shows no delete badge, while the added 夜宵 does.
        assertFalse(row(find(grid, "餐饮")).findViewById(R.id.iv_delete).isShown());
        View delete = row(find(grid, "夜宵")).findViewById(R.id.iv_delete);
        assertTrue(delete.isShown());
        delete.performClick();
        // The category leaves the backend first; the grid drops its tile after a later reload.
        waitFor(() -> category("夜宵") == null);
        waitFor(() -> {
            layout(jz);
            return find(grid, "夜宵") == null;
        });
    }

    /** A tab whose type has no category shows only the add and remove tiles, no title, and adds a category of its type. */
    @Test
    public void aTabWithoutCategoriesShowsOnlyTheAddAndRemoveTiles() throws Exception {
        signIn();
        // Removes every income (type 1) category before the screen starts, so the income tab has
        // nothing to preselect.
        backend.db.getJSONArray("categories").removeIf(c -> ((JSONObject) c).getIntValue("type") == 1);
        JiZhangActivity jz = start(JiZhangActivity.class);
        waitFor(() -> title(jz).equals("餐饮"));
        jz.findViewById(R.id.ll_income).performClick();
        waitFor(() -> title(jz).isEmpty());
        RecyclerView grid = jz.findViewById(R.id.recyclerView);
        layout(jz);
        screenshot(jz, "jizhang_no_categories");
        assertNull(find(grid, "餐饮"));
        tap(grid, "添加");
        // The add tile passes the tab's type as the "type" extra; the default of 0 would mean that
        // the extra was missing.
        assertEquals(1, shadowOf(jz).getNextStartedActivity().getIntExtra("type", 0));
    }

    /** Marks, paging, a day's totals or empty state, "记一笔" on that day, a row opens the day detail. */
    @Test
    public void theCalendarMarksDaysWithEntriesShowsADayAndAddsToIt() throws Exception {
        signIn();
        MainActivity main = start(MainActivity.class);
        enter(main, false, "8", "");
        // The today button opens the calendar with today selected.
        main.findViewById(R.id.tv_today).performClick();
        CalendarActivity cal = (CalendarActivity) next(main);
        View calendar = cal.findViewById(R.id.mCalendar);
        waitFor(() -> text(cal, R.id.tv_zTotalD).equals("支出8.00"));
        layout(cal);
        screenshot(cal, "calendar");
        // The balance is income minus expense: 0 − 8 = -8.00.
        assertEquals("-8.00", text(cal, R.id.tv_jieyuD));
        assertEquals("收入0.00", text(cal, R.id.tv_sTotalD));
        assertNotNull(find(cal.findViewById(R.id.rv), "餐饮"));
        LocalDate today = new LocalDate();
        assertTrue(marked(calendar, today));
        // Yesterday is used, or tomorrow when today is the 1st, so the checked day always stays
        // inside the shown month.
        assertFalse(marked(calendar, today.getDayOfMonth() == 1 ? today.plusDays(1) : today.minusDays(1)));

        cal.findViewById(R.id.iv_calendar_left).performClick();
        // day is today moved back one month, which Joda clamps to that month's end (31 March gives
        // the last day of February). other is the 1st of that month, or the 2nd when day itself is
        // the 1st.
        LocalDate day = today.minusMonths(1), other = day.getDayOfMonth() == 1 ? day.plusDays(1) : day.withDayOfMonth(1);
        assertEquals(day.getYear() + "年" + day.getMonthOfYear() + "月", text(cal, R.id.tv_calendar));
        // The previous month has no entries, so the empty state shows for the selected day.
        waitFor(() -> cal.findViewById(R.id.ll_no_data).isShown());
        cal.findViewById(R.id.tv_jizhang).performClick();
        JiZhangActivity jz = (JiZhangActivity) next(cal);
        waitFor(() -> !title(jz).isEmpty());
        type(jz, "5");
        key(jz, "确定").performClick();
        waitFor(jz::isFinishing);
        // The second record carries the calendar's selected day, not today.
        assertEquals(day.toString(), records().getJSONObject(1).getString("date"));
        // Coming back refreshes the day's totals and adds the mark for that day.
        waitFor(() -> text(cal, R.id.tv_zTotalD).equals("支出5.00") && marked(calendar, day));
        assertFalse(marked(calendar, other));

        // The days without entries show the empty state; the day with the record shows its list.
        tapDay(calendar, other);
        waitFor(() -> cal.findViewById(R.id.ll_no_data).isShown());
        tapDay(calendar, day);
        waitFor(() -> cal.findViewById(R.id.ll_list).isShown());
        layout(cal);
        tap(cal.findViewById(R.id.rv), "餐饮");
        JiZhangDetailActivity detail = (JiZhangDetailActivity) next(cal);
        RecyclerView list = find(detail.findViewById(R.id.fl_container), RecyclerView.class);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        layout(detail);
        assertNotNull(find(list, "记账日期：" + day));
        // The back arrow closes the calendar.
        cal.findViewById(R.id.iv_back).performClick();
        assertTrue(cal.isFinishing());
    }

    /** Whether the day's cell of the calendar (7 x 6, Sunday first, the day's month shown) holds the yellow (#f9dd06) mark. */
    private static boolean marked(View calendar, LocalDate day) {
        // Loose bounds catch the blended edges of the #f9dd06 mark: 0xf9 = 249 > 220, 0xdd = 221 >
        // 190, and 0x06 = 6 < 100.
        return marked(calendar, day, pixel -> Color.red(pixel) > 220 && Color.green(pixel) > 190 && Color.blue(pixel) < 100);
    }

    /** The picked category's name over the amount (the grid's tiles use the same id). */
    private static String title(Activity jz) {
        return text(jz.findViewById(R.id.ll_title), R.id.tv_title);
    }

    /**
     * Holds every stored record, read straight from the backend after each save.
     */
    private JSONArray records() {
        return backend.db.getJSONArray("records");
    }

    /** Enters a record of today from the ledger's add button: on the income tab if asked, the amount typed, the remark. */
    private void enter(MainActivity main, boolean income, String amount, String remark) throws Exception {
        main.findViewById(R.id.iv_add_jizhang).performClick();
        JiZhangActivity jz = (JiZhangActivity) next(main);
        // Waits until a category is preselected, so the keys reach a screen that has loaded.
        waitFor(() -> !title(jz).isEmpty());
        if (income) {
            jz.findViewById(R.id.ll_income).performClick();
            waitFor(() -> title(jz).equals("工资"));
        }
        type(jz, amount);
        ((EditText) jz.findViewById(R.id.et_remark)).setText(remark);
        key(jz, "确定").performClick();
        waitFor(jz::isFinishing);
        // Idling after the finish lets the ledger's reload run before the caller checks the
        // totals.
        idle();
    }

    private static void type(Activity jz, String keys) {
        // Each character is used as a key's label, so only digit, operator and point keys can be
        // typed this way; other keys go through key.
        for (char c : keys.toCharArray()) key(jz, String.valueOf(c)).performClick();
    }

    private static View key(Activity a, String text) {
        // Keys are searched only inside the keypad container, so the same text elsewhere on the
        // screen is not hit.
        return find(a.findViewById(R.id.ll_price_select), text);
    }

    /** Clicks the list row that shows the text. */
    private void tap(View list, String text) {
        View found = find(list, text);
        // The text is the failure message, so a missing row names what was searched for.
        assertNotNull(text, found);
        row(found).performClick();
        idle();
    }
}
