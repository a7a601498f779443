/*
 * Creates a new note or edits the one passed in, with text, a date, an important flag and
 * pictures. initIntent sets the date and flag from the intent, and the title bar shows that date
 * and opens a date picker. For an existing note the pictures are downloaded one after another into
 * the cache and only then added to the grid; onDestroy deletes those copies. The save menu uploads
 * the text, date, flag, id and every picture in the grid as one multipart request. It then posts a
 * NoteEvent and finishes with RESULT_OK.
 */
package cn.melvirio.youxin.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.melvirio.aframework.dialog.DatePickerDialog;
import cn.melvirio.aframework.listener.OnCallbackListener;
import cn.melvirio.aframework.listener.VolleyErrorListener;
import cn.melvirio.aframework.listener.VolleySuccessListener;
import cn.melvirio.aframework.titlebar.BaseTitlebar;
import cn.melvirio.aframework.titlebar.DefaultTitlebar;
import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.wximageselector.ImageSelectorActivity;
import cn.melvirio.wximageselector.view.PhotoPickerGridView;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseActivity;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;

import com.alibaba.fastjson.JSON;
import com.anthonycr.grant.PermissionsResultAction;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import zm.bus.event.BusProvider;
import zm.http.volley.ZmVolley;
import zm.http.volley.request.ZmUploadRequest;

public class AddNoteActivity extends BaseActivity implements View.OnClickListener, OnCallbackListener {

    private NoteList item;
    /**
     * Mode from the caller: 1 and 3 take the date from the add_time extra, 2 uses today, and 1
     * also builds the title from the note's own date.
     */
    private int saveChange;
    private String add_time;
    private boolean isImportant;

    private DatePickerDialog dateDialog;

    private ScrollView mScrollView;
    private EditText et_content;
    private PhotoPickerGridView mPhotoPickerGridView;
    private TextView tv_important, tv_add_pic;

    @Override
    public void initIntent(Intent intent) {
        // A non-null note means editing; its date and important flag then replace anything the
        // extras would set.
        item = (NoteList) intent.getSerializableExtra("note");
        saveChange = intent.getIntExtra("saveChange", 0);
        String time = intent.getStringExtra("add_time");
        if (item == null) {
            if (saveChange == 1 || saveChange == 3) {
                add_time = time;
            }
            if (saveChange == 2) {
                // Today is written as yyyy-MM-dd; with no note and a mode other than 1, 2 or 3,
                // add_time stays null.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                add_time = format.format(new Date());
            }
        } else {
            AtyUtils.i("itemfabu", JSON.toJSONString(item));
            add_time = API.timeStampToDate(item.recordDate);
            isImportant = TextUtils.equals(item.isImportant, "1");
        }
    }

    @Override
    public BaseTitlebar initTitlebar() {
        // In mode 1 the title comes from item.recordDate, so that mode needs a note in the intent;
        // the other modes show add_time.
        return new DefaultTitlebar.Builder(this)
                .setTitle(saveChange == 1 ? API.getAddTime(API.timeStampToDate(item.recordDate)) : API.getAddTime(add_time))
                .setBackImage(MyApplication.getAppType(mActivity) == 2 ? R.drawable.ic_back_theme : R.drawable.ic_back_theme_1)
                .setMenuText("保存")
                .setMenuTextColor(ContextCompat.getColor(mActivity, R.color.colorTheme))
                .setMenuListener(new BaseTitlebar.OnClickMenuListener() {
                    @Override
                    public void onClickMenu(View view) {
                        addNote();
                    }
                })
                .create();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContent(R.layout.activity_add_note);
    }

    @Override
    public void initView() {
        // This is a static field of the selector, so three portrait columns apply wherever it is
        // opened afterwards.
        ImageSelectorActivity.NUM_COLUMNS_PORTRAIT = 3;
        dateDialog = new DatePickerDialog(mActivity, this, 1);
        dateDialog.setCanShowPreciseTime(false);
        // The picker spans 18250 days, 50 years of 365 days, back from today up to the current
        // moment.
        dateDialog.initData(AtyUtils.getDateBefore(new Date(), 18250).getTime(),
                System.currentTimeMillis());
        ((DefaultTitlebar) titlebar).tv_title.setCompoundDrawablePadding(AtyUtils.dip2px(mActivity, 4));
        ((DefaultTitlebar) titlebar).tv_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.jishi_down, 0);
        ((DefaultTitlebar) titlebar).tv_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the picker always opens on the note's stored date, even after another
                // date was picked.
                dateDialog.showDatePickerDialog("选择日期", saveChange == 1 ?
                        API.timeStampToDate(item.recordDate) : add_time);
            }
        });
        tv_important = findViewById(R.id.tv_important);
        tv_add_pic = findViewById(R.id.tv_add_pic);
        mScrollView = findViewById(R.id.mScrollView);
        et_content = findViewById(R.id.et_content);
        mPhotoPickerGridView = findViewById(R.id.mPhotoPickerGridView);
        mPhotoPickerGridView.setUploadByGridView(false);

        tv_important.setOnClickListener(this);
        tv_add_pic.setOnClickListener(this);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                return false;
            }
        });
        mPhotoPickerGridView.setImageLoader(new PhotoPickerGridView.DefaultPhotoPickerImageLoader() {
            @Override
            public void loadImage(String path, ImageView iv) {
                MyApplication.imageLoader.loadImage(path, iv);
            }

            @Override
            public int getRequestCode() {
                // Request code 1 is the one onActivityResult checks before adding the picked
                // photos.
                return 1;
            }
        });
    }

    @Override
    public void onCallback(int type, Object... obj) {
        // The picked date arrives as the first argument and becomes both the title and the date
        // sent on save.
        add_time = (String) obj[0];
        ((DefaultTitlebar) titlebar).tv_title.setText(API.getAddTime(add_time));
    }

    /**
     * Local paths of the copies downloaded for an existing note; onDestroy deletes exactly these
     * files.
     */
    private ArrayList<String> photos;

    @Override
    public void initData() {
        if (item != null) {
            et_content.setText(item.content);
            et_content.setSelection(et_content.getText().length());
            if (item.images != null && item.images.size() > 0) {
                showLoading("正在加载图片...");
                photos = new ArrayList<>();
                downloadPhoto(0);
            }
            API.setImportant(mActivity, tv_important, isImportant);
        }
    }

    /**
     * Downloads item.images one at a time, and each finished or failed download calls the next
     * position. The paths keep the list's order, and the grid gets them all together. With three
     * images the calls run 0, 1 and 2; at 3 the position equals the size, so the dialog closes and
     * the collected paths are added.
     */
    private void downloadPhoto(final int position) {
        if (position == item.images.size()) {
            dismissLoading();
            mPhotoPickerGridView.addPhotos(photos);
        } else {
            String url = item.images.get(position);
            // An empty URL starts no download; the chain moves on to the next image.
            if (!TextUtils.isEmpty(url)) {
                // The copies go to the app's own cache, not to a folder of the user's photos.
                String dirPath = getCacheDir().getAbsolutePath();
                // The file is named after the last path segment, so ".../img/a.jpg" is saved as
                // "a.jpg" in the cache.
                String filename = url.substring(url.lastIndexOf("/") + 1);
                final File file = new File(dirPath, filename);

                PRDownloader.download(url, dirPath, filename).build()
                        .start(new OnDownloadListener() {
                            @Override
                            public void onDownloadComplete() {
                                photos.add(file.getAbsolutePath());
                                downloadPhoto(position + 1);
                            }

                            @Override
                            public void onError(com.downloader.Error error) {
                                // A failed download is told and skipped, so the other images still show.
                                AtyUtils.showShort(mActivity, "图片加载失败", false);
                                downloadPhoto(position + 1);
                            }
                        });
            } else {
                downloadPhoto(position + 1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Only the downloaded copies are removed. Photos picked in onActivityResult go into a
        // local list of the same name, not this field, so their files stay.
        if (photos != null && photos.size() > 0) {
            for (int i = 0; i < photos.size(); i++) {
                new File(photos.get(i)).delete();
            }
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_important:
                isImportant = !isImportant;
                // API.setImportant receives the new state after each toggle, so the view follows
                // isImportant.
                API.setImportant(mActivity, tv_important, isImportant);
                break;
            case R.id.tv_add_pic:
                // Storage and camera permissions are requested first; picking starts only from
                // onGranted, and a denial shows a prompt to enable them.
                String[] permissions = {
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.CAMERA};
                requestPermissions(permissions, new PermissionsResultAction() {

                    @Override
                    public void onGranted() {
                        mPhotoPickerGridView.uploadPics();
                    }

                    @Override
                    public void onDenied(String permission) {
                        AtyUtils.showShort(mActivity, "请开启拍照和相册权限", false);
                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra("select_result");
            mPhotoPickerGridView.addPhotos(photos);
        }
    }

    private void addNote() {
        // Empty content stops here before the loading dialog is shown, so nothing is sent.
        if (AtyUtils.isTextEmpty(et_content)) {
            AtyUtils.showShort(mActivity, "请输入内容", false);
            return;
        }
        List<File> fileList = new ArrayList<>();
        // Every path in the grid is sent, so the downloaded copies of an existing note's pictures
        // are uploaded again along with new ones.
        for (int i = 0; i < mPhotoPickerGridView.getPhotoPaths().size(); i++) {
            fileList.add(new File(mPhotoPickerGridView.getPhotoPaths().get(i)));
        }
        showLoading("正在保存记事...");
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("content", AtyUtils.getText(et_content));
        params.put("date", add_time);
        // The important flag is "1" when set and an empty string otherwise; the id is empty for a
        // new note and is the note's id when editing.
        params.put("important", isImportant ? "1" : "");
        params.put("id", item == null ? "" : item.id);
        AtyUtils.i("file路径", JSON.toJSONString(fileList));
        ZmVolley.request(new ZmUploadRequest(API.note_addNote,
                new VolleyErrorListener(this, "保存记事", "保存记事失败，请稍后再试！"),
                new VolleySuccessListener(this, "保存记事", 3) {
                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                    }

                    @Override
                    public void onSuccessResponse(String response) {
                        // The event carries saveChange so listeners such as FirstFragment refresh,
                        // and RESULT_OK tells a caller that started this screen for a result that
                        // the note was saved.
                        BusProvider.getInstance().post(new NoteEvent(saveChange));
                        setResult(RESULT_OK, new Intent());
                        finish();
                    }
                }, "file", fileList, params), getRequestTag());
    }
}
