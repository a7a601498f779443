/*
 * Base class for the note lists, built on the shared recycler-fragment base. Subclasses supply the
 * URL and request parameters. This class parses the response into NoteList items, opens a note's
 * list screen on tap, supplies the empty-state layout and pins an add button to the bottom of the
 * root layout. The add button sends the day set through setAddTime, or today's date when none is
 * set, to the note editor. It also sends a saveChange code that tells those two cases apart.
 */
package cn.melvirio.youxin.ui.first.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.base.BaseRecyclerFragment;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.first.activity.AddNoteActivity;
import cn.melvirio.youxin.ui.first.activity.NoteListActivity;
import cn.melvirio.youxin.utils.MyUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class NoteListFragment extends BaseRecyclerFragment<NoteList> {

    protected ImageView endView;
    private String add_time;

    /**
     * Normalises the day to yyyy-MM-dd by parsing and reformatting it. On a ParseException the
     * previous value is kept.
     */
    public void setAddTime(String add_time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(add_time);
            this.add_time = format1.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.LayoutManager initLayoutManager() {
        return new LinearLayoutManager(mActivity);
    }

    @Override
    public List<NoteList> filterResponse(String response) {
        AtyUtils.i("列表数据", response);
        List<NoteList> datas = null;
        if (API.filterJson(response)) {
            datas = API.parseJson(response, NoteList.class);
            for (NoteList note : datas) {
                // image holds several values joined by pipe characters; they are split into the
                // images list here.
                note.images = MyUtils.strToList(note.image, "\\|");
                note.isImportant = note.important;
            }
        }
        return datas;
    }

    @Subscribe
    public void updateNoteEvent(NoteEvent event) {
        refresh();
    }

    @Override
    protected void setAdapter() {
        // The base call has to run first, because the listener below is attached to the adapter it
        // sets up.
        super.setAdapter();
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position indexes dataList. The item's id and its date, used as the screen
                // title, go to the list screen.
                NoteList item = dataList.get(position);
                startActivity(new Intent(mActivity, NoteListActivity.class).putExtra("id", item.id)
                        .putExtra("title", item.date));
            }
        });
    }

    @Override
    public View setEmptyView() {
        return View.inflate(mActivity, R.layout.fragment_first_empty, null);
    }

    @Override
    public void initEndView() {
        // Removes a button left over from an earlier call, so repeated calls never stack two
        // buttons in rootLayout.
        if (null != endView) {
            rootLayout.removeView(endView);
            endView = null;
        }
        endView = new ImageView(mActivity);
        endView.setImageResource(R.drawable.jizhang_add1);
        // App type 2 swaps in the alternate drawable.
        if (MyApplication.getAppType(mActivity) == 2) {
            endView.setImageResource(R.drawable.jizhang_add2);
        }
        endView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveChange is 2 when no day is set and today is used, and 3 when the fragment is
                // tied to a specific day.
                int saveChange = 2;
                String time = add_time;
                if (TextUtils.isEmpty(time)) {
                    SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
                    time = format1.format(new Date());
                } else {
                    saveChange = 3;
                }
                startActivity(new Intent(mActivity, AddNoteActivity.class).putExtra("add_time", time).putExtra("saveChange", saveChange));
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Places the button centred horizontally, 16dp above the bottom edge of rootLayout.
        params.setMargins(0, 0, 0, AtyUtils.dip2px(mActivity, 16));
        rootLayout.addView(endView, params);
    }
}
