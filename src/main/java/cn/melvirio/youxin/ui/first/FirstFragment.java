/*
 * Fills the hooks of NoteListFragment to show the user's notes, ten per page, beneath a search box
 * and a calendar link. A search stores the keyword, hands it to the adapter and refreshes.
 * setParams then sends that keyword with the page index on every request to the note list URL. Bus
 * events refresh the list when a note is saved, and rerun initData when a JiZhangFinishEvent
 * arrives.
 */
package cn.melvirio.youxin.ui.first;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.adapter.NoteListAdapter;
import cn.melvirio.youxin.app.MyApplication;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.JiZhangFinishEvent;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;
import cn.melvirio.youxin.ui.first.activity.NoteCalendarActivity;
import cn.melvirio.youxin.ui.first.fragment.NoteListFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.Map;

public class FirstFragment extends NoteListFragment {

    private View topView;
    private EditText et_search;
    private TextView tv_calendar;

    /**
     * Starts empty, so the first load asks for every note; it keeps its value across pages until
     * the next search.
     */
    private String keyword = "";

    @Override
    public void initTopView() {
        // Removing the earlier header first keeps repeated calls from stacking a second search bar
        // in topLayout.
        if (topView != null) {
            topLayout.removeView(topView);
            topView = null;
        }
        topView = View.inflate(mActivity, R.layout.fragment_first_top, null);
        et_search = topView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean action = false;
                // Only the search key of this box starts a search; any other editor action returns
                // false and is left to the default handling.
                if (v.getId() == R.id.et_search
                        && actionId == EditorInfo.IME_ACTION_SEARCH) {
                    action = true;
                    keyword = AtyUtils.getText(et_search);
                    ((NoteListAdapter) adapter).setKeyword(keyword);
                    hideSoftKeyboard();
                    refresh();
                }
                return action;
            }
        });
        tv_calendar = topView.findViewById(R.id.tv_calendar);
        // App type 2 gets its own calendar icon and blue text colour.
        if (MyApplication.getAppType(mActivity) == 2) {
            tv_calendar.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_date, 0, 0, 0);
            tv_calendar.setTextColor(ContextCompat.getColor(mActivity, R.color.colorDateBlue));
        }
        tv_calendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, NoteCalendarActivity.class));
            }
        });
        topLayout.addView(topView);
    }

    @Override
    public BaseQuickAdapter<NoteList, BaseViewHolder> initAdapter() {
        return new NoteListAdapter(0, dataList);
    }

    @Override
    public boolean setRefreshMode() {
        return false;
    }

    @Override
    public String setUrl() {
        return API.note_noteList;
    }

    @Override
    public Map<String, String> setParams() {
        // With the keyword "tea" and pageindex 2, the request holds search=tea, an empty date,
        // pageIndex=2 and pageSize=10, besides userId.
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("search", keyword);
        params.put("date", "");
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void setRefreshView() {
        recyclerView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.colorBgNote));
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftKeyboard();
                // Returning false lets the list still scroll after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    @Subscribe
    public void updateNoteEvent(NoteEvent event) {
        // A NoteEvent, such as the one AddNoteActivity posts after saving, reloads the list with
        // the current keyword.
        refresh();
    }

    @Subscribe
    public void updateFinishJiZhangEvent(JiZhangFinishEvent event) {
        initData();
    }
}
