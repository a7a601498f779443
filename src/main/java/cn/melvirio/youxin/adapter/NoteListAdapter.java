/*
 * Shows notes in a list grouped by date, with a date header only where the date changes and a top
 * line otherwise. When a search keyword is set, matches in the content are highlighted in the
 * theme colour. Up to four image thumbnails are shown in a grid, with a count of the rest. The
 * adapter registers itself on the Otto bus in its constructor, and updateNoteEvent changes its own
 * data when a note's importance changes or a note is deleted.
 */
package cn.melvirio.youxin.adapter;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.melvirio.aframework.utils.AtyUtils;
import cn.melvirio.youxin.R;
import cn.melvirio.youxin.bean.NoteList;
import cn.melvirio.youxin.event.NoteEvent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import zm.bus.event.BusProvider;

public class NoteListAdapter extends BaseQuickAdapter<NoteList, BaseViewHolder> {

    /**
     * An empty keyword turns highlighting off. setKeyword only stores the value, so rows already
     * on screen keep their old text until they are bound again.
     */
    private String keyword = "";

    public NoteListAdapter(int layoutResId, @Nullable List<NoteList> data) {
        super(R.layout.item_note_list, data);
        // Registration is what makes the @Subscribe method below receive NoteEvent posts.
        BusProvider.getInstance().register(this);
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoteList item) {
        int position = helper.getLayoutPosition();
        LinearLayout ll_add_time = helper.getView(R.id.ll_add_time);
        View line_top = helper.getView(R.id.line_top);
        // Grouping compares each row with the one before it in mData, so the list must already be
        // sorted by date. For rows with dates A, A, B, the rows show header, line, header.
        if (position == 0) {
            ll_add_time.setVisibility(View.VISIBLE);
            line_top.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.date, mData.get(position - 1).date)) {
            ll_add_time.setVisibility(View.GONE);
            line_top.setVisibility(View.VISIBLE);
        } else {
            ll_add_time.setVisibility(View.VISIBLE);
            line_top.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_add_time, item.date);
        helper.setVisible(R.id.iv_important, TextUtils.equals(item.isImportant, "1"));
        helper.setText(R.id.tv_content, TextUtils.isEmpty(keyword) ? item.content : AtyUtils.matcherSearchKey(
                ContextCompat.getColor(mContext, R.color.colorTheme), item.content, keyword));
        GridView gv_images = helper.getView(R.id.gv_images);
        // The grid is hidden first so a recycled row that showed images does not keep them when
        // this note has none.
        gv_images.setVisibility(View.GONE);
        if (item.images != null && item.images.size() > 0) {
            int count = 0;
            List<String> images = new ArrayList<>();
            // For seven images the first four are shown and count is 3. The grid adapter also gets
            // the full list through setImages.
            if (item.images.size() > 4) {
                count = item.images.size() - 4;
                for (int i = 0; i < 4; i++) {
                    images.add(item.images.get(i));
                }
            } else {
                images.addAll(item.images);
            }
            GridImageAdapter mAdapter = new GridImageAdapter(mContext, images, count);
            mAdapter.setImages(item.images);
            gv_images.setAdapter(mAdapter);
            gv_images.setVisibility(View.VISIBLE);
        }
    }


    @Subscribe
    public void updateNoteEvent(NoteEvent event){
        // Only types 3, 4 and 5 are handled: 3 marks the note important, 4 clears the mark and 5
        // removes it. Types 2 and below are ignored.
        if (event.type > 2) {
            for (int i = 0; i < mData.size(); i++) {
                NoteList item = mData.get(i);
                // Only the first item whose id matches is changed. The loop breaks right after it,
                // so removing at index i cannot upset the iteration.
                if (TextUtils.equals(item.id,event.id)){
                    switch (event.type) {
                        case 3:
                            item.isImportant = "1";
                            break;
                        case 4:
                            item.isImportant = "0";
                            break;
                        case 5:
                            mData.remove(i);
                            break;
                    }
                    // setNewData is passed the same list object, which makes the adapter rebind
                    // all rows with the changed item.
                    setNewData(mData);
                    break;
                }
            }
        }
    }
}
