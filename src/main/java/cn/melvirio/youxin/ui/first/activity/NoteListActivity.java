/*
 * Displays one note fetched by id and lets the user toggle its importance, edit it or delete it.
 * initIntent takes the id, then initData loads the note through note_checkNote. setData fills the
 * title, text, image grid and importance toggle, and keeps the note in item, which every action
 * needs. Importance changes and deletion go to the server and, on success, are posted as a
 * NoteEvent on the bus so screens such as NoteCalendarActivity reload. Editing goes to
 * AddNoteActivity, and a successful result reloads the note.
 */
package cn.melvirio.youxin.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DefaultHintDialog;
import cn.melvirio.aframework.listener.ConfirmHintDialogListener;
import cn.melvirio.aframework.listener.VolleyDatasListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.view.IBaseView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.GridImageAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.utils.MyUtils;

import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmStringRequest;

public class NoteListActivity extends BaseActivity implements View.OnClickListener {

    private ScrollView mScrollView;
    private TextView tv_important;
    private TextView tv_content;
    private GridView gv_images;
    private TextView tv_note_edit;

    /**
     * Note id taken from the intent; it is sent with the detail, importance and delete requests.
     */
    private String id;
    /**
     * The loaded note, null until the first detail reply arrives; the delete menu and onClick do
     * nothing while it is null.
     */
    private NoteList item;

    @Override
    public void initIntent(Intent intent) {
        // A missing or empty id closes the screen, because every request here needs it.
        id = intent.getStringExtra("id");
        if (TextUtils.isEmpty(id)) {
            finish();
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        return new DefaultTitlebar.Builder(this).setTitle("")
                .setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
                .setMenuText("删除")
                .setMenuTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View v) {
                        // Deletion is offered only once the note has loaded, and it asks for
                        // confirmation before delNote runs.
                        if (item != null) {
                            new DefaultHintDialog(mActivity).showHintDialog2("确定删除该记事？"
                                    , new ConfirmHintDialogListener() {
                                        @Override
                                        public void clickConfirmButton() {
                                            delNote();
                                        }
                                    });
                        }
                    }
                }).create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_note_list);
    }

    @Override
    public void initView() {
        tv_important = findViewById(R.id.tv_important);
        tv_note_edit = findViewById(R.id.tv_note_edit);
        mScrollView = findViewById(R.id.mScrollView);
        tv_content = findViewById(R.id.tv_content);
        gv_images = findViewById(R.id.gv_images);

        tv_important.setOnClickListener(this);
        tv_note_edit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("id", id);
        ZmStringRequest request = new ZmStringRequest(API.note_checkNote, map,
                new VolleyDatasListener<NoteList>(this, "记事详情", NoteList.class) {
            @Override
            public void onDatasResponse(List<NoteList> datas) {
                if (datas != null && datas.size() > 0) {
                    for (NoteList data : datas) {
                        // The image field holds several paths joined by '|'; the separator is
                        // passed as \\|, the regex form of a literal pipe.
                        data.images = MyUtils.strToList(data.image, "\\|");
                        // isImportant is the working copy that the toggle reads and flips, so
                        // local changes leave important as the server sent it.
                        data.isImportant = data.important;
                    }
                    // Only the first returned note is shown.
                    setData(datas.get(0));
                }

            }
        }, new VolleyErrorListener(this, "记事详情"));
        ZmVolley.request(request, REQUEST_TAG);
    }

    private void setData(NoteList data) {
        item = data;
        if (item != null) {
            ((DefaultTitlebar) titlebar).tv_title.setText(API.getAddTime(API.timeStampToDate(item.recordDate)));
            tv_content.setText(item.content);

            // 设置九宫格数据
            gv_images.setVisibility(View.GONE);
            // The grid is hidden first and shown only when there are images, so a reload after an
            // edit that removed all images leaves no stale grid.
            if (item.images != null && item.images.size() > 0) {
                GridImageAdapter mAdapter = new GridImageAdapter(mActivity, item.images);
                mAdapter.setImages(item.images);
                gv_images.setAdapter(mAdapter);
                gv_images.setVisibility(View.VISIBLE);
            }

            // 设置重要
            API.setImportant(mActivity, tv_important, TextUtils.equals(item.isImportant, "1"));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until the note has loaded.
        if (item != null) {
            switch (v.getId()) {
                case R.id.tv_important://设置重要
                    // Requests the opposite of the current state; any value other than "1" counts
                    // as not important.
                    setImportant(item.id, !TextUtils.equals(item.isImportant, "1"));
                    break;
                case R.id.tv_note_edit://编辑记事
                    // Request code 1 is the one onActivityResult checks; the note is passed along
                    // with saveChange set to 1.
                    startActivityForResult(new Intent(mActivity, AddNoteActivity.class)
                            .putExtra("note", item).putExtra("saveChange", 1), 1);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only for request 1 with RESULT_OK and non-null result data; a cancelled edit
        // keeps the shown note.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            initData();
        }
    }

    /**
     * 设置重要
     */
    private void setImportant(final String id, final boolean isImportant) {
        // The activity is used through IBaseView for the loading message, both listeners and the
        // request tag.
        IBaseView mView = (IBaseView) mActivity;
        mView.showLoading(isImportant ? "正在设置重要..." : "正在取消重要...");
        Map<String, String> map = API.getParams("userId", API.getUserId());
        // Clearing sends an empty important value, while success stores "0" locally; both differ
        // from "1", so the toggle treats them alike.
        map.put("important", isImportant ? "1" : "");
        map.put("id", id);
        ZmStringRequest request = new ZmStringRequest(API.note_updateImp, map,
                new VolleySuccessListener(mView, isImportant ? "设置重要" : "取消重要", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Local state changes only after the server confirms, and the toggle is then
                // redrawn from it.
                item.isImportant = isImportant ? "1" : "0";
                API.setImportant(mActivity, tv_important, TextUtils.equals(item.isImportant, "1"));
                // Event code 3 means set and 4 means cleared, both sent with the note id;
                // NoteCalendarActivity reloads its marks on any NoteEvent.
                BusProvider.getInstance().post(new NoteEvent(isImportant ? 3 : 4, id));
            }
        }, new VolleyErrorListener(mView, isImportant ? "设置重要" : "取消重要",
                isImportant ? "设置重要失败，请稍后再试！" : "取消重要失败，请稍后再试！"));
        ZmVolley.request(request, mView.getRequestTag());
    }

    private void delNote() {
        // On failure the screen stays open and the error listener shows its failure message.
        showLoading("正在删除记事...");
        Map<String, String> map = API.getParams("userId", API.getUserId());
        map.put("id", id);
        ZmStringRequest request = new ZmStringRequest(API.note_deleteNote, map,
                new VolleySuccessListener(this, "删除记事", 3) {
            @Override
            public void onSuccessResponse(String result) {
                // Posts event code 5 with the field id before finishing, so listeners such as the
                // calendar refresh after the note is gone.
                BusProvider.getInstance().post(new NoteEvent(5, NoteListActivity.this.id));
                finish();
            }
        }, new VolleyErrorListener(this, "删除记事", "删除记事失败，请稍后再试！"));
        ZmVolley.request(request, REQUEST_TAG);
    }
}
