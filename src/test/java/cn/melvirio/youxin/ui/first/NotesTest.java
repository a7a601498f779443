/*
 * Drives the notes tab as a user would and compares the screens with backend.db. Each test starts
 * signed in, with storage and camera granted, five small PNGs in DCIM and the first tab open. The
 * helpers chain: plus taps a list's add button and returns the host activity for next to follow,
 * fill sets date, text, importance and photos picked in ImageSelectorActivity, save taps 保存 and
 * waits until the writer finishes and the list shows the text, and write does all three. coloured
 * finds calendar marks in drawn bitmaps.
 */
package cn.melvirio.youxin.ui.first;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.wximageselector.ImageSelectorActivity;
import cn.melvirio.wximageselector.ShowBigImageListActivity;
import cn.melvirio.youxin.AppTestCase;
import cn.melvirio.youxin.MainActivity;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.ui.first.activity.AddNoteActivity;
import cn.melvirio.youxin.ui.first.activity.NoteListActivity;
import cn.melvirio.youxin.ui.first.activity.NoteListDayActivity;

/** The notes tab, written and read through its own screens, signed in, against the backend. */
public class NotesTest extends AppTestCase {
    /**
     * The main screen and the notes fragment on its first tab, both set before each test.
     */
    private MainActivity main;
    private Fragment notes;

    @Before
    public void openTheNotesTab() throws Exception {
        signIn();
        // Granted up front so permission checks while picking and saving photos pass without a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        for (int i = 0; i < 5; i++) {
            // Five 8 x 8 PNGs, each filled with a different colour because i * 0x302000 differs
            // per i, give the picker five photos.
            File png = new File(Environment.getExternalStorageDirectory(), "DCIM/photo" + i + ".png");
            png.getParentFile().mkdirs();
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff2050c0 + i * 0x302000);
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.btn_main_tab1)).setChecked(true);
        idle();
        // shown returns the first fragment not hidden, which after checking the first tab is the
        // notes list.
        notes = shown(main);
    }

    @Test
    public void aNoteIsWrittenWithDateImportanceAndPhotosAndListed() throws Exception {
        AddNoteActivity add = (AddNoteActivity) next(plus(notes));
        click(add, "保存");
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // LocalDate.toString gives yyyy-MM-dd, the form the stored date is compared in below.
        String day = new LocalDate().minusDays(3).toString();
        fill(add, "买菜 and milk", day, true, 5);
        Thread.sleep(500);
        idle();
        screenshot(add, "note_add");
        save(add, notes);

        JSONObject note = backend.db.getJSONArray("notes").getJSONObject(0);
        assertEquals("买菜 and milk", note.getString("content"));
        assertEquals(day, note.getString("date"));
        // Importance is stored as the string 1 or 0.
        assertEquals("1", note.getString("important"));
        assertEquals(5, note.getJSONArray("images").size());
        View row = row(notes, 0);
        assertEquals(day, text(row, R.id.tv_add_time));
        assertTrue(row.findViewById(R.id.iv_important).isShown());
        GridView thumbnails = row.findViewById(R.id.gv_images);
        // Five photos show as four thumbnails, the fourth labelled with the rest: 5 - 4 gives +1.
        assertEquals(4, thumbnails.getAdapter().getCount());
        assertEquals("+1", text(thumbnails.getChildAt(3), R.id.tv_count));
        screenshot(main, "notes");
    }

    @Test
    public void aSaveThatFailsKeepsTheNoteOpenAndSaysSo() throws Exception {
        AddNoteActivity add = fill((AddNoteActivity) next(plus(notes)), "没有保存", null, false, 0);
        // With the backend stopped the save request fails; the writer must stay open with its text
        // kept.
        backend.stop();
        click(add, "保存");
        waitFor(() -> "保存记事失败，请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        assertEquals("没有保存", text(add, R.id.et_content));
    }

    @Test
    public void theListLoadsTenANewestDateFirstAndASearchShowsOnlyItsNotes() throws Exception {
        // The older-dated note goes in first and ten of today's follow; with the newest date first
        // and ten loaded, it is the eleventh and loads only on scrolling.
        write(notes, "an apple a day", new LocalDate().minusDays(1).toString(), false, 0);
        for (int i = 1; i <= 10; i++) {
            write(notes, "note " + i, null, false, 0);
        }
        RecyclerView list = list(notes);
        assertEquals(10, data(notes).size());
        // The date header shows on each date's first row only: row 0 has it, row 1 shares its date
        // and lacks it, row 10 starts the older date.
        assertTrue(row(notes, 0).findViewById(R.id.ll_add_time).isShown());
        assertFalse(row(notes, 1).findViewById(R.id.ll_add_time).isShown());
        // Scrolling far past the end makes the list load its next page.
        list.scrollBy(0, 100000);
        waitFor(() -> data(notes).size() == 11);
        assertEquals("an apple a day", data(notes).get(10).content);
        assertTrue(row(notes, 10).findViewById(R.id.ll_add_time).isShown());

        EditText search = notes.getView().findViewById(R.id.et_search);
        search.setText("apple");
        // The query is sent by the keyboard's search action, not by typing alone.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> data(notes).size() == 1);
        idle();
        TextView content = row(notes, 0).findViewById(R.id.tv_content);
        Spanned spanned = (Spanned) content.getText();
        // The matched word must be coloured: the first foreground span covers exactly apple in the
        // row's text.
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals("apple", spanned.subSequence(spanned.getSpanStart(spans[0]), spanned.getSpanEnd(spans[0])).toString());
        screenshot(main, "notes_search");
    }

    @Test
    public void aRowOpensTheNoteWhoseImportanceFlipsAndWhoseThumbnailOpensTheViewer() throws Exception {
        write(notes, "五张图", null, false, 5);
        row(notes, 0).performClick();
        NoteListActivity detail = (NoteListActivity) next(main);
        waitFor(() -> text(detail, R.id.tv_content).equals("五张图"));
        // The detail title begins with the note's day, today for a note written without a date.
        assertTrue(title(detail).getText().toString().startsWith(heading(new LocalDate())));
        GridView images = detail.findViewById(R.id.gv_images);
        assertEquals(5, images.getAdapter().getCount());
        // 标记为重要 is the label of a note not yet important; each tap flips the backend's important
        // field, this label and the row icon in the notes list behind.
        assertEquals("标记为重要", text(detail, R.id.tv_important));
        screenshot(detail, "note_detail");

        detail.findViewById(R.id.tv_important).performClick();
        waitFor(() -> "1".equals(backend.db.getJSONArray("notes").getJSONObject(0).getString("important")));
        waitFor(() -> "重要".equals(text(detail, R.id.tv_important)));
        waitFor(() -> row(notes, 0).findViewById(R.id.iv_important).isShown());
        detail.findViewById(R.id.tv_important).performClick();
        waitFor(() -> "0".equals(backend.db.getJSONArray("notes").getJSONObject(0).getString("important")));
        waitFor(() -> !row(notes, 0).findViewById(R.id.iv_important).isShown());

        images.getChildAt(4).findViewById(R.id.iv_image).performClick();
        // peek leaves the intent queued, so next(detail) still starts the viewer; page 4 is the
        // tapped fifth thumbnail, counted from 0.
        Intent viewer = shadowOf(detail).peekNextStartedActivity();
        assertEquals(4, viewer.getIntExtra("page", 0));
        assertEquals(5, viewer.getStringArrayListExtra("images").size());
        Activity big = next(detail);
        assertTrue(big instanceof ShowBigImageListActivity);
        screenshot(big, "note_image");
    }

    @Test
    public void editingANoteFetchesItsImagesAndSavesTheChange() throws Exception {
        write(notes, "旧的", null, false, 1);
        // a photo of the user's that has the name of the note's image on the server
        String image = backend.db.getJSONArray("notes").getJSONObject(0).getJSONArray("images").getString(0);
        File mine = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera" + image.substring(image.lastIndexOf('/')));
        mine.getParentFile().mkdirs();
        // Three bytes, so the length check after the edit screen loads shows whether this file was
        // left as it was.
        Files.write(mine.toPath(), new byte[] {1, 2, 3});
        row(notes, 0).performClick();
        NoteListActivity detail = (NoteListActivity) next(main);
        waitFor(() -> text(detail, R.id.tv_content).equals("旧的"));
        detail.findViewById(R.id.tv_note_edit).performClick();
        // Kept so the writer's result can be handed back to the detail screen with receiveResult,
        // as the test starts the writer itself.
        Intent request = shadowOf(detail).getNextStartedActivity();
        AddNoteActivity edit = start(AddNoteActivity.class, request);
        GridView photos = edit.findViewById(R.id.mPhotoPickerGridView);
        waitFor(() -> photos.getAdapter().getCount() == 1);
        assertEquals(3, mine.length());
        assertEquals("旧的", text(edit, R.id.et_content));
        screenshot(edit, "note_edit");
        // One more photo on top of the fetched one: 1 + 1 gives the 2 images stored.
        fill(edit, "新的", null, false, 1);
        save(edit, notes);
        shadowOf(detail).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        JSONArray stored = backend.db.getJSONArray("notes");
        assertEquals(1, stored.size());
        assertEquals("新的", stored.getJSONObject(0).getString("content"));
        assertEquals(2, stored.getJSONObject(0).getJSONArray("images").size());
        waitFor(() -> text(detail, R.id.tv_content).equals("新的"));
        assertEquals(2, ((GridView) detail.findViewById(R.id.gv_images)).getAdapter().getCount());
    }

    @Test
    public void editingANoteShowsTheImagesThatCanBeFetchedAndSaysWhenOneCannot() throws Exception {
        write(notes, "缺图", null, false, 1);
        NoteList note = data(notes).get(0);
        // Puts an address with no image behind it and an empty entry before the real image: of
        // three entries only one loads, the loading dialog must be gone and the failure toast
        // shown.
        note.images.addAll(0, Arrays.asList(note.images.get(0) + ".gone", ""));
        // Started directly with the altered note, so no screen reloads it from the backend first.
        AddNoteActivity edit = start(AddNoteActivity.class, new Intent(app, AddNoteActivity.class).putExtra("note", note).putExtra("saveChange", 1));
        GridView photos = edit.findViewById(R.id.mPhotoPickerGridView);
        waitFor(() -> photos.getAdapter().getCount() == 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNoteIsDeletedOnlyAfterTheConfirm() throws Exception {
        write(notes, "删掉我", null, false, 0);
        row(notes, 0).performClick();
        NoteListActivity detail = (NoteListActivity) next(main);
        waitFor(() -> text(detail, R.id.tv_content).equals("删掉我"));
        click(detail, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, backend.db.getJSONArray("notes").size());
        click(detail, "删除");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(detail::isFinishing);
        assertEquals(0, backend.db.getJSONArray("notes").size());
        waitFor(() -> data(notes).isEmpty());
    }

    @Test
    public void theCalendarMarksNoteDaysOfAMonthAndOpensADaysList() throws Exception {
        LocalDate today = new LocalDate();
        // Last month's 10th or 20th, whichever lies in the other half of the month from today;
        // both exist in every month, unlike today's number.
        LocalDate day = today.minusMonths(1).withDayOfMonth(today.getDayOfMonth() > 15 ? 10 : 20);
        write(notes, "普通", day.toString(), false, 0);
        write(notes, "要紧", day.toString(), true, 0);
        // Two notes on that day, one important, and an important one today, so both months carry
        // marks.
        write(notes, "今天", null, true, 0);

        notes.getView().findViewById(R.id.tv_calendar).performClick();
        Activity calendar = next(main);
        assertEquals(today.getYear() + "年" + today.getMonthOfYear() + "月", text(calendar, R.id.tv_calendar));
        View grid = calendar.findViewById(R.id.mCalendar);
        // today is selected; its star and note icon show below the circle: down the cell, colour, white, colour
        int mid = cell(today) % 7 * grid.getWidth() / 7 + grid.getWidth() / 14, row = cell(today) / 7 * grid.getHeight() / 6;
        // Each y down the cell gives 1 when the 16 px strip around mid has a coloured pixel; the
        // pattern needs two coloured runs with a gap, so 0011100110 passes and 00111000 does not.
        waitFor(() -> {
            Bitmap drawn = draw(grid);
            return IntStream.range(row, row + grid.getHeight() / 6).mapToObj(y -> coloured(drawn, mid - 8, y, 16, 1) > 0 ? "1" : "0")
                    .collect(Collectors.joining()).matches("0*1+0+1+0*");
        });
        calendar.findViewById(R.id.iv_calendar_left).performClick();
        // The left arrow pages back one month, to day's month.
        assertEquals(day.getYear() + "年" + day.getMonthOfYear() + "月", text(calendar, R.id.tv_calendar));
        int cell = cell(day);
        int left = cell % 7 * grid.getWidth() / 7, top = cell / 7 * grid.getHeight() / 6, width = grid.getWidth() / 7, height = grid.getHeight() / 6;
        // the note icon is drawn right of the cell's centre, the star left of it; the next day has neither
        waitFor(() -> coloured(draw(grid), left + width / 2, top, width / 2, height) > 0);
        assertTrue(coloured(draw(grid), left, top, width / 2, height) > 0);
        assertEquals(0, coloured(draw(grid), left + width, top, width, height));
        screenshot(calendar, "note_calendar");

        tapDay(grid, day);
        NoteListDayActivity dayList = (NoteListDayActivity) next(calendar);
        Fragment fragment = shown(dayList);
        // The day list is a fragment hosted in fl_fragment of NoteListDayActivity.
        assertEquals(R.id.fl_fragment, ((View) fragment.getView().getParent()).getId());
        waitFor(() -> data(fragment).size() == 2);
        // The two rows' order is not assumed; the plain one is found by its text.
        int plain = text(row(fragment, 0), R.id.tv_content).equals("普通") ? 0 : 1;
        assertEquals("标记为重要", text(row(fragment, plain), R.id.tv_important));
        row(fragment, plain).findViewById(R.id.tv_important).performClick();
        // Note 0 in the backend is the first one written, the plain 普通, so its flag turning to 1
        // shows the tap reached it.
        waitFor(() -> "1".equals(backend.db.getJSONArray("notes").getJSONObject(0).getString("important")));
        waitFor(() -> "重要".equals(text(row(fragment, plain), R.id.tv_important)));
        screenshot(dayList, "note_day");

        AddNoteActivity add = (AddNoteActivity) next(plus(fragment));
        // A note started from a day list takes that day: the title shows it and, though fill sets
        // no date, the fourth stored note gets day's date.
        assertTrue(title(add).getText().toString().startsWith(heading(day)));
        save(fill(add, "那天的第三条", null, false, 0), fragment);
        assertEquals(day.toString(), backend.db.getJSONArray("notes").getJSONObject(3).getString("date"));
        waitFor(() -> data(fragment).size() == 3);
        calendar.findViewById(R.id.iv_back).performClick();
        assertTrue(calendar.isFinishing());
    }

    /** The + over a notes list: clicks it and answers the screen that started the writer. */
    private Activity plus(Fragment list) {
        ((ViewGroup) list.getView()).getChildAt(1).performClick();
        // The click above hits the root's second child, the add button; the host activity is
        // returned because the writer's intent is queued on it for next.
        return list.getActivity();
    }

    private void write(Fragment list, String content, String day, boolean important, int photos) throws Exception {
        save(fill((AddNoteActivity) next(plus(list)), content, day, important, photos), list);
    }

    private AddNoteActivity fill(AddNoteActivity add, String content, String day, boolean important, int photos) throws Exception {
        // A given day is set by tapping the title, which opens the date picker dialog that
        // pickDate fills and confirms.
        if (day != null) {
            title(add).performClick();
            pickDate(new LocalDate(day));
        }
        ((EditText) add.findViewById(R.id.et_content)).setText(content);
        if (important) {
            add.findViewById(R.id.tv_important).performClick();
        }
        if (photos > 0) {
            add.findViewById(R.id.tv_add_pic).performClick();
            // The test starts the selector from the writer's intent, taps the first grid cells,
            // confirms with the button labelled by the count, such as 确定(5), and hands the result
            // back to the writer.
            Intent pick = shadowOf(add).getNextStartedActivity();
            ImageSelectorActivity selector = start(ImageSelectorActivity.class, pick);
            GridView grid = find(selector.getWindow().getDecorView(), GridView.class);
            for (int i = 0; i < photos; i++) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
            click(selector, "确定(" + photos + ")");
            shadowOf(add).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
            idle();
        }
        return add;
    }

    /** Saves the note and waits until the list shows it. */
    private void save(AddNoteActivity add, Fragment list) throws Exception {
        // Read before the tap so the wait below can match the saved text in the list.
        String content = text(add, R.id.et_content);
        click(add, "保存");
        waitFor(add::isFinishing);
        waitFor(() -> data(list).stream().anyMatch(note -> note.content.equals(content)));
    }

    @SuppressWarnings("unchecked")
    private static List<NoteList> data(Fragment list) {
        // Reads the adapter's data, so rows not laid out count too.
        return ((BaseQuickAdapter<NoteList, ?>) list(list).getAdapter()).getData();
    }

    private static TextView title(Activity activity) {
        return find(activity.getWindow().getDecorView(), DefaultTitlebar.class).tv_title;
    }

    private void click(Activity activity, String label) {
        // Matches the whole text of a TextView, not part of it.
        View view = find(activity.getWindow().getDecorView(), label);
        assertNotNull("no " + label, view);
        view.performClick();
    }

    /** The title a screen gives a day: "yyyy年MM月dd日 " and the weekday. */
    private static String heading(LocalDate day) {
        return day.toString("yyyy年MM月dd日 ");
    }

    private static RecyclerView list(Fragment fragment) {
        return find(fragment.getView(), RecyclerView.class);
    }

    private View row(Fragment fragment, int position) {
        RecyclerView list = list(fragment);
        // Scrolls the row into view and runs the layout, because only laid-out rows have a view
        // holder to return.
        list.scrollToPosition(position);
        idle();
        return row(list, position);
    }

    /** The pixels of a colour (not white, grey or black) in the given area of a drawn view: the day marks. */
    private static int coloured(Bitmap bitmap, int left, int top, int width, int height) {
        int count = 0;
        for (int x = left; x < left + width; x++) {
            for (int y = top; y < top + height; y++) {
                // A pixel counts when its largest channel exceeds its smallest by more than 60:
                // red 200, green 120, blue 40 gives 160 and counts, while equal channels give 0.
                int pixel = bitmap.getPixel(x, y), r = pixel >> 16 & 0xff, g = pixel >> 8 & 0xff, b = pixel & 0xff;
                count += Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b)) > 60 ? 1 : 0;
            }
        }
        return count;
    }
}
