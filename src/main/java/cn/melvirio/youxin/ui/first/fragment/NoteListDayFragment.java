/*
 * Shows the note list for a single day. The constructor reformats the given yyyy-MM-dd string and
 * also hands it to the parent, so the parent's add button opens the editor for that day. setParams
 * sends the day as the "date" filter, with an empty search, the current page index and a fixed
 * page size of 10.
 */
package cn.melvirio.youxin.ui.first.fragment;

import android.annotation.SuppressLint;

import cn.melvirio.youxin.adapter.NoteListDayAdapter;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;
import cn.melvirio.youxin.net.API;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

@SuppressLint("ValidFragment")
public class NoteListDayFragment extends NoteListFragment {

    private String add_time;

    public NoteListDayFragment() {
    }

    /**
     * Parsing and then formatting gives a zero-padded yyyy-MM-dd value. If parsing fails, the
     * exception is only printed: add_time stays null and setAddTime is not called.
     */
    public NoteListDayFragment(String add_time) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = format.parse(add_time);
            this.add_time = format1.format(date);
            // The parent keeps its own private copy of the day, so it has to be passed on
            // explicitly.
            setAddTime(this.add_time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public BaseQuickAdapter<NoteList, BaseViewHolder> initAdapter() {
        return new NoteListDayAdapter(0, dataList);
    }

    @Override
    public Map<String, String> setParams() {
        Map<String, String> params = API.getParams("userId", API.getUserId());
        params.put("date", add_time);
        params.put("search", "");
        // pageindex comes from the base class and is sent as a string.
        params.put("pageIndex", pageindex + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public String setUrl() {
        return API.note_noteList;
    }

    @Subscribe
    public void upDataMark(NoteEvent event) {
        // Reloads the list whenever a NoteEvent is posted.
        refresh();
    }

}
